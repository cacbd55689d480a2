/*
 * Sets mErrorCode to 63, matching the "Error63" row in the bundle.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCardBlockedException extends PPCompException {
    public PPCompCardBlockedException() {
        super();
        mErrorCode = 63;
    }
}
