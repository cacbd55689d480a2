package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 42 matches case 42 and the key Error42.
 */
public class PPCompErrPinException extends PPCompException {
    public PPCompErrPinException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 42;
    }
}
