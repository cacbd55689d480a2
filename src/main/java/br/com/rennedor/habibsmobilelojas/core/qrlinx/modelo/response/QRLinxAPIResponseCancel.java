/*
 * Cancel reply that wraps either refund data or an error, alongside the inherited success flag and
 * message.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import java.io.Serializable;

public class QRLinxAPIResponseCancel extends QRLinxAPIResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public QRLinxAPIResponseCancelData data;
    public QRLinxAPIResponseError error;

    public QRLinxAPIResponseCancel() {
    }

    /**
     * Builds an error-only reply, in which success stays false and data stays null.
     */
    public QRLinxAPIResponseCancel(QRLinxAPIResponseError pError) {
        this.error = pError;
    }

}
