/*
 * Payment details returned by a check: payment, order, transaction and end-to-end ids, method,
 * timestamp, value figures, status and wallet. The figures are nullable Doubles, and
 * payment_status.id is a Long, the same width as the QRLinxAPIStatusPagamento codes.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.QRLinxAPIPaymentStatus;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.QRLinxAPIWallet;

import java.io.Serializable;

public class QRLinxAPIResponseCheckData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String payment_id;
    public String order_id;
    public String transaction_id;
    public String payment_method;
    public String id_end_to_end;
    public String date_time;
    public Double discount_value;
    public Double value;
    public Double remaining_amount;
    public QRLinxAPIPaymentStatus payment_status;
    public QRLinxAPIWallet wallet;

}
