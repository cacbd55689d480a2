/*
 * One confirmed payment's id, methods text and report, along with an inherited success flag and
 * message.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import java.io.Serializable;

public class QRLinxAPIResponseConfirmPayment extends QRLinxAPIResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String payment_id;
    public String payment_methods;
    public String report;

}
