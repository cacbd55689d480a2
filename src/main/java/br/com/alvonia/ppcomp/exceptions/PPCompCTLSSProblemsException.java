/*
 * Fixes the error code at 83, so getDescription reads "Error83".
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCTLSSProblemsException extends PPCompException {
    public PPCompCTLSSProblemsException() {
        super();
        mErrorCode = 83;
    }
}
