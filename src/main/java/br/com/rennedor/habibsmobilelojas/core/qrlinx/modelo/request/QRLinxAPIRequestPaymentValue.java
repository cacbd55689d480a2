/*
 * One value entry in the payments array of a payment request, holding a value and a discount.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request;

import java.io.Serializable;

public class QRLinxAPIRequestPaymentValue implements Serializable {
    private static final long serialVersionUID = 1L;

    public Double discount_value;
    public Double value;

    /**
     * Discount starts at 0.0 and value is stored as passed.
     */
    public QRLinxAPIRequestPaymentValue(Double pValue) {
        this.discount_value = 0d;
        this.value = pValue;
    }
}
