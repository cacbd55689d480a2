package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 22 matches case 22 and the key Error22.
 */
public class PPCompNoApplicException extends PPCompException {
    public PPCompNoApplicException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 22;
    }
}
