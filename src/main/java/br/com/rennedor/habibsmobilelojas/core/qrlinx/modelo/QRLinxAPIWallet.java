/*
 * Describes one wallet by its logo links, payment link, names and CNPJ; payment data holds an
 * array of them and check data holds one.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo;

import java.io.Serializable;

public class QRLinxAPIWallet implements Serializable {
    private static final long serialVersionUID = 1L;

    public String logo_link;
    public String logo_link_download;
    public String payment_link;
    public String name;
    public String trading_name;
    public String cnpj;

}
