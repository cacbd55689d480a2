/*
 * Sets mErrorCode to 71, which selects the "Error71" description row.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCardAppNautException extends PPCompException {
    public PPCompCardAppNautException() {
        super();
        mErrorCode = 71;
    }
}
