package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * A null argument, refused before the native call: code 11 and the key Error11 (invalid
 * parameter passed to the function).
 */
public class PPCompParameterNullPointerException extends PPCompException {
    public PPCompParameterNullPointerException() {
        super();
        // This shares code 11 with PPCompInvParamException, so only the exception's type tells the
        // two apart.
        mErrorCode = 11;
    }
}
