/*
 * Fixes the error code at 69, read through bundle key "Error69".
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCardInvDataException extends PPCompException {
    public PPCompCardInvDataException() {
        super();
        mErrorCode = 69;
    }
}
