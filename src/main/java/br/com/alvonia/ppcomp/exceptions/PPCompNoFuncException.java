package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 18 matches case 18 and the key Error18.
 */
public class PPCompNoFuncException extends PPCompException {
    public PPCompNoFuncException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 18;
    }
}
