/*
 * POS status details: id, description, store CNPJ, the date_active text and a nullable numeric
 * channel.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import java.io.Serializable;

public class QRLinxAPIResponseStatusData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String pos_id;
    public String pos_description;
    public String store_cnpj;
    public String date_active;
    public Long channel;

}
