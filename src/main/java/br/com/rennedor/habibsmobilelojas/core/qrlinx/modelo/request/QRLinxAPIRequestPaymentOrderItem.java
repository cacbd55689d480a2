/*
 * One order line in a payment request: external number, name, amount, quantity, subtotal, add-on
 * and discount, plus a GrpPrd string. Every figure is a nullable Double.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request;

import java.io.Serializable;

public class QRLinxAPIRequestPaymentOrderItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String number_external;
    public String name;
    public Double amount;
    public Double quantity;
    public Double subtotal;
    public Double add_value;
    public Double discount_value;
    public String GrpPrd;

}
