package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 61 matches case 61 and the key Error61.
 */
public class PPCompErrCardException extends PPCompException {
    public PPCompErrCardException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 61;
    }
}
