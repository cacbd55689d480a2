package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 21 matches case 21 and the key Error21.
 */
public class PPCompTabErrException extends PPCompException {
    public PPCompTabErrException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 21;
    }
}
