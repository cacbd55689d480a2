/*
 * Pairs an exclusion item id with a launch number. Both are plain ints that stay 0 until their
 * setters run.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

public class RecebimentoAAExclusaoModel {

    private int idItemExclusao;
    private int numLancto;

    public int getIdItemExclusao() {
        return idItemExclusao;
    }

    public void setIdItemExclusao(int idItemExclusao) {
        this.idItemExclusao = idItemExclusao;
    }

    public int getNumLancto() {
        return numLancto;
    }

    public void setNumLancto(int numLancto) {
        this.numLancto = numLancto;
    }
}
