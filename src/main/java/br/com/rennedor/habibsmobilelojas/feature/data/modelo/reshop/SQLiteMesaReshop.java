/*
 * Holds two string values, mesaReshop and cpfMesaReshop, alongside two constant key names. Both
 * values start as empty strings, so the getters return null only after a setter has stored null.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

public class SQLiteMesaReshop {

    public static final String CHAVE_MESA_MESA_RESHOP = "reshop_mesa_mesa";
    public static final String CHAVE_MESA_CPF_RESHOP = "reshop_mesa_cpf";


    private String mesaReshop = "";
    private String cpfMesaReshop = "";

    public SQLiteMesaReshop() {
    }

    /**
     * Copies both references; String is immutable, so later setters on either object do not affect
     * the other, and a null argument throws a NullPointerException.
     */
    public SQLiteMesaReshop(SQLiteMesaReshop reshop) {
        this.mesaReshop = reshop.mesaReshop;
        this.cpfMesaReshop = reshop.cpfMesaReshop;
    }

    public String getMesaReshop() {
        return mesaReshop;
    }

    public void setMesaReshop(String mesaReshop) {
        this.mesaReshop = mesaReshop;
    }

    public String getCpfMesaReshop() {
        return cpfMesaReshop;
    }

    public void setCpfMesaReshop(String cpfMesaReshop) {
        this.cpfMesaReshop = cpfMesaReshop;
    }
}
