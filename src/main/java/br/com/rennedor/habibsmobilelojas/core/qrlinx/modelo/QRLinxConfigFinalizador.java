/*
 * Names a finalizer by a name and a code, both strings, for QRLinxConfig.Finalizador.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo;

import java.io.Serializable;

public class QRLinxConfigFinalizador implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Nome;
    public String Codigo;

}
