/*
 * Sets mErrorCode to 81, so toString shows code 81's text.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCTLSSCommErrException extends PPCompException {
    public PPCompCTLSSCommErrException() {
        super();
        mErrorCode = 81;
    }
}
