package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 62 matches case 62 and the key Error62.
 */
public class PPCompCardInvException extends PPCompException {
    public PPCompCardInvException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 62;
    }
}
