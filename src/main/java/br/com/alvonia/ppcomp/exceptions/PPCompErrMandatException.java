package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 19 matches case 19 and the key Error19.
 */
public class PPCompErrMandatException extends PPCompException {
    public PPCompErrMandatException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 19;
    }
}
