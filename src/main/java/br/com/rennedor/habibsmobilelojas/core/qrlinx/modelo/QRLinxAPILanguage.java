/*
 * Holds one tagged description; QRLinxAPIResponseError.getDescription compares the tag with
 * "pt-br" to pick its text.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo;

import java.io.Serializable;

public class QRLinxAPILanguage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String tag;
    public String description;

}
