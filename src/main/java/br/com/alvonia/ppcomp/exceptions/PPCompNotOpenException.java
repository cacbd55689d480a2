package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 15 matches case 15 and the key Error15.
 */
public class PPCompNotOpenException extends PPCompException {
    public PPCompNotOpenException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 15;
    }
}
