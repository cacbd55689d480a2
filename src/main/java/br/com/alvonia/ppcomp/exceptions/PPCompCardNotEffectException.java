package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 74 matches case 74 and the key Error74.
 */
public class PPCompCardNotEffectException extends PPCompException {
    public PPCompCardNotEffectException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 74;
    }
}
