package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 40 matches case 40 and the key Error40.
 */
public class PPCompIntErrException extends PPCompException {
    public PPCompIntErrException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 40;
    }
}
