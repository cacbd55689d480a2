package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 10 matches case 10 and the key Error10.
 */
public class PPCompInvCallException extends PPCompException {
    public PPCompInvCallException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 10;
    }
}
