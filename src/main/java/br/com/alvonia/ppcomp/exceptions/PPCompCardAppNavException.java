/*
 * Fixes the error code at 70, so lookups use key "Error70".
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCardAppNavException extends PPCompException {
    public PPCompCardAppNavException() {
        super();
        mErrorCode = 70;
    }
}
