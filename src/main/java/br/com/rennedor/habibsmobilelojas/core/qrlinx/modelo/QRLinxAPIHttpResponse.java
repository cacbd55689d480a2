/*
 * Carries one HTTP call's status code, message and body text, preset to -1, "Sem resposta" and an
 * empty string.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo;

import java.io.Serializable;

public class QRLinxAPIHttpResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int code = -1;
    public String msg = "Sem resposta";
    public String json = "";

}
