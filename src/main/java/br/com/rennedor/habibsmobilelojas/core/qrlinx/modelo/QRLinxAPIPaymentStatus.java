/*
 * Numeric id and name of a payment status, nested in payment and check response data.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo;

import java.io.Serializable;

public class QRLinxAPIPaymentStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    public Long id;
    public String name;

}
