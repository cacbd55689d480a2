package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 50 matches case 50 and the key Error50.
 */
public class PPCompSamErrException extends PPCompException {
    public PPCompSamErrException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 50;
    }
}
