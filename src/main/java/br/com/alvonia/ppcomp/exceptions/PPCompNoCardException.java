package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 43 matches case 43 and the key Error43.
 */
public class PPCompNoCardException extends PPCompException {
    public PPCompNoCardException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 43;
    }
}
