package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 16 matches case 16 and the key Error16.
 */
public class PPCompExecErrorException extends PPCompException {
    public PPCompExecErrorException() {
        super();
        // Set after super(), so this code replaces any code the base constructor set.
        mErrorCode = 16;
    }
}
