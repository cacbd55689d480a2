package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 34 matches case 34 and the key Error34.
 */
public class PPCompCommtOutException extends PPCompException {
    public PPCompCommtOutException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 34;
    }
}
