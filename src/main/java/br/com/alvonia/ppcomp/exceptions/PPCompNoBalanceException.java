package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 72 matches case 72 and the key Error72.
 */
public class PPCompNoBalanceException extends PPCompException {
    public PPCompNoBalanceException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 72;
    }
}
