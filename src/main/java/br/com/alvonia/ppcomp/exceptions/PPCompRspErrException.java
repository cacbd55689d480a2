package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 33 matches case 33 and the key Error33.
 */
public class PPCompRspErrException extends PPCompException {
    public PPCompRspErrException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 33;
    }
}
