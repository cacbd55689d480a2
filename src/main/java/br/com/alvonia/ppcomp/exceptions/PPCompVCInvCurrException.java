package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 75 matches case 75 and the key Error75.
 */
public class PPCompVCInvCurrException extends PPCompException {
    public PPCompVCInvCurrException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 75;
    }
}
