/*
 * Holds an opening status flag and its opening date as text. The boolean getter is named
 * getStatus, not isStatus.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

public class StatusAberturaCaixa {

    private boolean Status;
    private String DataAbertura;

    public boolean getStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getDataAbertura() {
        return DataAbertura;
    }

    public void setDataAbertura(String dataAbertura) {
        DataAbertura = dataAbertura;
    }

}
