/*
 * Check reply that wraps one payment's data or an error, alongside the inherited success flag and
 * message.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import java.io.Serializable;

public class QRLinxAPIResponseCheck extends QRLinxAPIResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public QRLinxAPIResponseCheckData data;
    public QRLinxAPIResponseError error;

}
