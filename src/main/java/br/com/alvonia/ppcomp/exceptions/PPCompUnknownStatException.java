package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 32 matches case 32 and the key Error32.
 */
public class PPCompUnknownStatException extends PPCompException {
    public PPCompUnknownStatException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 32;
    }
}
