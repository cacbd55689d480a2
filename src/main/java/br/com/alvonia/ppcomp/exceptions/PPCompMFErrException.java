package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 102 matches case 102 and the key Error102.
 */
public class PPCompMFErrException extends PPCompException {
    public PPCompMFErrException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 102;
    }
}
