/*
 * Fixes the error code at 85; getDescription therefore reads key "Error85".
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCTLSSAppNautException extends PPCompException {
    public PPCompCTLSSAppNautException() {
        super();
        mErrorCode = 85;
    }
}
