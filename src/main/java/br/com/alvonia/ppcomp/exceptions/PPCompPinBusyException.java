package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 44 matches case 44 and the key Error44.
 */
public class PPCompPinBusyException extends PPCompException {
    public PPCompPinBusyException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 44;
    }
}
