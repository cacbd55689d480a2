package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 1000 matches case 1000 and the key Error1000.
 */
public class PPCompErrException extends PPCompException {
    public PPCompErrException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 1000;
    }
}
