/*
 * Request body for excluding a payment, holding the POS id, the payment id, an external cancel
 * number and the subtotal.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request;

import java.io.Serializable;

public class QRLinxAPIRequestExclusion implements Serializable {
    private static final long serialVersionUID = 1L;

    public String pos_id;
    public String payment_id;
    public String cancel_numberext;
    public Double subtotal;

}
