/*
 * Confirmation details with two timestamps, the POS id and per-payment results. Because it extends
 * QRLinxAPIResponse, it also carries success and message.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import java.io.Serializable;

public class QRLinxAPIResponseConfirmData extends QRLinxAPIResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String date_confirm;
    public String date_time;
    public String pos_id;
    public QRLinxAPIResponseConfirmPayment[] payments;

}
