/*
 * Describes one refund by identifier, timestamp text and amount; cancel response data carries an
 * array of them.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo;

import java.io.Serializable;

public class QRLinxAPIRefund implements Serializable {
    private static final long serialVersionUID = 1L;

    public String refund_id;
    public String date_time;
    public Double value;

}
