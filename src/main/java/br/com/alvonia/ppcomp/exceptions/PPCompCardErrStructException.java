/*
 * Fixes the error code at 66; getDescription reads key "Error66".
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCardErrStructException extends PPCompException {
    public PPCompCardErrStructException() {
        super();
        mErrorCode = 66;
    }
}
