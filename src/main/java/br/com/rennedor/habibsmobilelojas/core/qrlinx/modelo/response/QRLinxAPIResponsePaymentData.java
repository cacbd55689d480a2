/*
 * Created payment data: order and payment ids, status, the QR code text, a timestamp and an array
 * of wallets. Check data holds a single wallet, but this type holds an array.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.QRLinxAPIPaymentStatus;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.QRLinxAPIWallet;

import java.io.Serializable;

public class QRLinxAPIResponsePaymentData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String order_id;
    public String payment_id;
    public QRLinxAPIPaymentStatus payment_status;
    public String qrcode;
    public String date_time;
    public QRLinxAPIWallet[] wallets;

}
