package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 3 matches case 3 and the key Error3.
 */
public class PPCompNoSecException extends PPCompException {
    public PPCompNoSecException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 3;
    }
}
