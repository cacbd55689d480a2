package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 1 matches case 1 and the key Error1.
 */
public class PPCompProcessingException extends PPCompException {
    public PPCompProcessingException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 1;
    }
}
