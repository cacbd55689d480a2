package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 76 matches case 76 and the key Error76.
 */
public class PPCompErrFallbackException extends PPCompException {
    public PPCompErrFallbackException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 76;
    }
}
