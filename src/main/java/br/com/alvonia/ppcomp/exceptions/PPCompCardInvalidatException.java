package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 67 matches case 67 and the key Error67.
 */
public class PPCompCardInvalidatException extends PPCompException {
    public PPCompCardInvalidatException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 67;
    }
}
