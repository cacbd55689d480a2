/*
 * Request body that cancels a payment identified by POS id and payment id; cancel_auth is a
 * primitive boolean that defaults to false.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request;

import java.io.Serializable;

public class QRLinxAPIRequestCancel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String pos_id;
    public String payment_id;
    public boolean cancel_auth;

}
