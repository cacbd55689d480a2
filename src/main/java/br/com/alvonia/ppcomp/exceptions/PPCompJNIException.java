package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 8001 matches case 8001 and the key Error8001.
 */
public class PPCompJNIException extends PPCompException {
    public PPCompJNIException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 8001;
    }
}
