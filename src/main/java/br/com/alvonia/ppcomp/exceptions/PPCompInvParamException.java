package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 11 matches case 11 and the key Error11.
 */
public class PPCompInvParamException extends PPCompException {
    public PPCompInvParamException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 11;
    }
}
