/*
 * Pairs a type and a description for the formatqr part of a status request; the constructor stores
 * both as given.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request;

import java.io.Serializable;

public class QRLinxAPIRequestStatusFormatqr implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public String description;

    public QRLinxAPIRequestStatusFormatqr(String pType, String pDescription) {
        this.type = pType;
        this.description = pDescription;
    }
}
