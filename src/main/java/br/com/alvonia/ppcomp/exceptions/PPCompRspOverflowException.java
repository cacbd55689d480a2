package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 45 matches case 45 and the key Error45.
 */
public class PPCompRspOverflowException extends PPCompException {
    public PPCompRspOverflowException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 45;
    }
}
