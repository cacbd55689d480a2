package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 101 matches case 101 and the key Error101.
 */
public class PPCompMFErrFmtException extends PPCompException {
    public PPCompMFErrFmtException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 101;
    }
}
