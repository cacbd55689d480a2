/*
 * Request body that creates a payment for an external order number. It holds the POS id, the
 * amount, subtotal, discount and add-on values, and arrays of payment values and order items.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request;

import java.io.Serializable;

public class QRLinxAPIRequestPayment implements Serializable {
    private static final long serialVersionUID = 1L;

    public String pos_id;
    public String order_numberext;
    public Double amount;
    public QRLinxAPIRequestPaymentValue[] payments;
    public Double discount_value;
    public Double subtotal;
    public Double add_value;
    public QRLinxAPIRequestPaymentOrderItem[] order_items;

}
