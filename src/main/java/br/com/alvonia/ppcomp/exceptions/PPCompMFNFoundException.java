package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 100 matches case 100 and the key Error100.
 */
public class PPCompMFNFoundException extends PPCompException {
    public PPCompMFNFoundException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 100;
    }
}
