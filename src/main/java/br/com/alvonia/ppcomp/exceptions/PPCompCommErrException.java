package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 31 matches case 31 and the key Error31.
 */
public class PPCompCommErrException extends PPCompException {
    public PPCompCommErrException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 31;
    }
}
