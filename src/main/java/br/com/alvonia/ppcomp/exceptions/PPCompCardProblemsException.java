package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 68 matches case 68 and the key Error68.
 */
public class PPCompCardProblemsException extends PPCompException {
    public PPCompCardProblemsException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 68;
    }
}
