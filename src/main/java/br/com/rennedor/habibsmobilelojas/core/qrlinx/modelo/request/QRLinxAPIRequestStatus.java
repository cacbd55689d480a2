/*
 * Status request body holding the store CNPJ, status, POS description, external code and a QR
 * format record.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request;

import java.io.Serializable;

public class QRLinxAPIRequestStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    public String store_cnpj;
    public String status;
    public String pos_description;
    public String external_code;
    public QRLinxAPIRequestStatusFormatqr formatqr;

    /**
     * One id fills pos_description, external_code and the format description. The format type is a
     * fixed literal, and store_cnpj stays null here.
     */
    public QRLinxAPIRequestStatus(String pStatus, String pIdHabibs) {
        this.status = pStatus;
        this.pos_description = pIdHabibs;
        this.external_code = pIdHabibs;
        this.formatqr = new QRLinxAPIRequestStatusFormatqr("00000000000002" , pIdHabibs);
    }

}
