package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 60 matches case 60 and the key Error60.
 */
public class PPCompDumbCardException extends PPCompException {
    public PPCompDumbCardException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 60;
    }
}
