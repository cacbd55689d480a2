/*
 * Confirm reply that holds confirmation data or an error, alongside the inherited success flag and
 * message.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import java.io.Serializable;

public class QRLinxAPIResponseConfirm extends QRLinxAPIResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public QRLinxAPIResponseConfirmData data;
    public QRLinxAPIResponseError error;

    public QRLinxAPIResponseConfirm() {
    }

    /**
     * Error-only reply, in which data stays null and success stays false.
     */
    public QRLinxAPIResponseConfirm(QRLinxAPIResponseError pError) {
        super();
        this.error = pError;
    }

}
