package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 51 matches case 51 and the key Error51.
 */
public class PPCompNoSamException extends PPCompException {
    public PPCompNoSamException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 51;
    }
}
