package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 17 matches case 17 and the key Error17.
 */
public class PPCompInvModelException extends PPCompException {
    public PPCompInvModelException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 17;
    }
}
