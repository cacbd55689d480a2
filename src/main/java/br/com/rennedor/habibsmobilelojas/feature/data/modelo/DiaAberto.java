/*
 * Holds a status flag and a date string. getData stores an empty string in place of null, so it
 * never returns null.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

public class DiaAberto {
    private boolean Status;
    private String Data;
    public DiaAberto(){

    }

    public boolean getStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getData() {
        if(Data == null) Data ="";
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
