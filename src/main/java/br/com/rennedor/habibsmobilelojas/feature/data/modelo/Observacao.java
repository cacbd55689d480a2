/*
 * Holds an observation code and description plus a list of child observations that starts empty
 * rather than null. serialVersionUID is fixed at 1 to keep serialized identity stable.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import java.io.Serializable;
import java.util.ArrayList;

//OBSERVACAO
public class Observacao implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Codigo = "";
    public String Descricao = "";
    public ArrayList<Observacao> Observacoes = new ArrayList<>();

    public Observacao() {
    }

    public Observacao(String codigo, String descricao) {
        Codigo = codigo;
        Descricao = descricao;
    }
}
