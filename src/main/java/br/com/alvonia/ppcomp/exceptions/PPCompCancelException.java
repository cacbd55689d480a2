/*
 * Fixes the code at 13, whose text reads "Operação cancelada pelo operador."
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

public class PPCompCancelException extends PPCompException {
    public PPCompCancelException() {
        super();
        mErrorCode = 13;
    }
}
