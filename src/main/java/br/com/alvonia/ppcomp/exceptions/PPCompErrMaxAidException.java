package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 78 matches case 78 and the key Error78.
 */
public class PPCompErrMaxAidException extends PPCompException {
    public PPCompErrMaxAidException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 78;
    }
}
