package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 77 matches case 77 and the key Error77.
 */
public class PPCompInvAmountException extends PPCompException {
    public PPCompInvAmountException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 77;
    }
}
