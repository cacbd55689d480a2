/*
 * Request body that confirms one or more payments for a point of sale, each one a
 * QRLinxAPIRequestConfirmPayment.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request;

import java.io.Serializable;

public class QRLinxAPIRequestConfirm implements Serializable {
    private static final long serialVersionUID = 1L;

    public String pos_id;
    public QRLinxAPIRequestConfirmPayment[] payments;

}
