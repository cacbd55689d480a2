package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 12 matches case 12 and the key Error12.
 */
public class PPCompTimeoutException extends PPCompException {
    public PPCompTimeoutException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 12;
    }
}
