/*
 * Sets mErrorCode to 80; its description comes from row "Error80".
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCTLSSMultipleException extends PPCompException {
    public PPCompCTLSSMultipleException() {
        super();
        mErrorCode = 80;
    }
}
