package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 52 matches case 52 and the key Error52.
 */
public class PPCompSamInvException extends PPCompException {
    public PPCompSamInvException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 52;
    }
}
