package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 73 matches case 73 and the key Error73.
 */
public class PPCompLimitExcException extends PPCompException {
    public PPCompLimitExcException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 73;
    }
}
