package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 20 matches case 20 and the key Error20.
 */
public class PPCompTabExpException extends PPCompException {
    public PPCompTabExpException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 20;
    }
}
