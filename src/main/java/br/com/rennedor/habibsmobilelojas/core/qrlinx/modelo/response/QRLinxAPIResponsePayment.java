/*
 * Payment creation reply that holds payment data or an error, alongside the inherited success flag
 * and message.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import java.io.Serializable;

public class QRLinxAPIResponsePayment extends QRLinxAPIResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public QRLinxAPIResponsePaymentData data;
    public QRLinxAPIResponseError error;

    public QRLinxAPIResponsePayment() {
    }

    /**
     * Error-only reply, in which data stays null and success stays false.
     */
    public QRLinxAPIResponsePayment(QRLinxAPIResponseError pError) {
        super();
        this.error = pError;
    }

}
