/*
 * Fixes the error code at 14, so descriptions read key "Error14".
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompAlreadyOpenException extends PPCompException {
    public PPCompAlreadyOpenException() {
        super();
        mErrorCode = 14;
    }
}
