/*
 * Exclusion result holding the POS, payment and order ids and a timestamp, all as strings.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import java.io.Serializable;

public class QRLinxAPIResponseExclusionData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String pos_id;
    public String payment_id;
    public String order_id;
    public String date_time;

}
