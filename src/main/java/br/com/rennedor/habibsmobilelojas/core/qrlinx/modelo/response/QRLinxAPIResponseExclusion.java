/*
 * Exclusion reply that holds exclusion data or an error, alongside the inherited success flag and
 * message.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import java.io.Serializable;

public class QRLinxAPIResponseExclusion extends QRLinxAPIResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public QRLinxAPIResponseExclusionData data;
    public QRLinxAPIResponseError error;

    public QRLinxAPIResponseExclusion() {

    }

    /**
     * Error-only reply, in which data stays null and success stays false.
     */
    public QRLinxAPIResponseExclusion(QRLinxAPIResponseError pError) {
        super();
        this.error = pError;
    }

}
