/*
 * Status reply that wraps POS status data or an error, alongside the inherited success flag and
 * message.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import java.io.Serializable;

public class QRLinxAPIResponseStatus extends QRLinxAPIResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public QRLinxAPIResponseStatusData data;
    public QRLinxAPIResponseError error;

}
