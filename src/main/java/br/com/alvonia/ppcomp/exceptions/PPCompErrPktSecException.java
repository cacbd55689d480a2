package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 9 matches case 9 and the key Error9.
 */
public class PPCompErrPktSecException extends PPCompException {
    public PPCompErrPktSecException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 9;
    }
}
