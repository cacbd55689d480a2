/*
 * Success flag and message shared by the response types that extend this class.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import java.io.Serializable;

public class QRLinxAPIResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean success;
    public String message;

}
