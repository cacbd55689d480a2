package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 64 matches case 64 and the key Error64.
 */
public class PPCompCardNAuthException extends PPCompException {
    public PPCompCardNAuthException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 64;
    }
}
