package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 41 matches case 41 and the key Error41.
 */
public class PPCompMCDataErrException extends PPCompException {
    public PPCompMCDataErrException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 41;
    }
}
