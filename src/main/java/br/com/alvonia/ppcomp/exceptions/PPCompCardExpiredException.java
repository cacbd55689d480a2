/*
 * Sets mErrorCode to 65, so descriptions come from row "Error65".
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCardExpiredException extends PPCompException {
    public PPCompCardExpiredException() {
        super();
        mErrorCode = 65;
    }
}
