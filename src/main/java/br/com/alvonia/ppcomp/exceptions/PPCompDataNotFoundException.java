package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 35 matches case 35 and the key Error35.
 */
public class PPCompDataNotFoundException extends PPCompException {
    public PPCompDataNotFoundException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 35;
    }
}
