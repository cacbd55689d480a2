/*
 * Cancel result data, holding the payment and order ids, the remaining amount, a value and the
 * array of refunds.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.QRLinxAPIRefund;

import java.io.Serializable;

public class QRLinxAPIResponseCancelData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String payment_id;
    public String order_id;
    public Double remaining_amount;
    public Double value;
    public QRLinxAPIRefund[] refunds;

}
