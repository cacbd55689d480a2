/*
 * One payment entry in a confirm request, holding a payment id, a value and a discount.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request;

import java.io.Serializable;

public class QRLinxAPIRequestConfirmPayment implements Serializable {
    private static final long serialVersionUID = 1L;

    public String payment_id;
    public Double discount_value;
    public Double value;

    /**
     * Discount is fixed at 0.0, and the given value, null included, is stored exactly as passed.
     */
    public QRLinxAPIRequestConfirmPayment(String pPaymentId, Double pValue) {
        this.payment_id = pPaymentId;
        this.discount_value = 0d;
        this.value = pValue;
    }

}
