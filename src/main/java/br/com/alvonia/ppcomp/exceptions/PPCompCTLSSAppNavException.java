/*
 * Sets mErrorCode to 84, matching the bundle row "Error84" for lookups.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCTLSSAppNavException extends PPCompException {
    public PPCompCTLSSAppNavException() {
        super();
        mErrorCode = 84;
    }
}
