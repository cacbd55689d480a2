/*
 * Holds the outcome of a prompt call: resultado is the status code (0 on success in menu use),
 * intRetorno a numeric answer such as a chosen option, and stringRetorno a text answer.
 */
package com.belrelia.dtefmobile;

public class CRetorno {
    private int resultado;
    private int	intRetorno;
    private String stringRetorno;

    public int getResultado() {
        return resultado;
    }

    public void setResultado(int resultado) {
        this.resultado = resultado;
    }

    public int getIntRetorno() {
        return intRetorno;
    }

    public void setIntRetorno(int intRetorno) {
        this.intRetorno = intRetorno;
    }

    public String getStringRetorno() {
        return stringRetorno;
    }

    public void setStringRetorno(String stringRetorno) {
        this.stringRetorno = stringRetorno;
    }


}
