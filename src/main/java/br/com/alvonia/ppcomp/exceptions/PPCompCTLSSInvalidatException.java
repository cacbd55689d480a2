/*
 * Fixes the error code at 82, read from bundle key "Error82".
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCTLSSInvalidatException extends PPCompException {
    public PPCompCTLSSInvalidatException() {
        super();
        mErrorCode = 82;
    }
}
