/*
 * Holds one print entry: content text plus an integer order and type. Content defaults to an empty
 * string, so the getter returns null only if null is set. Order and type are plain ints with no
 * range check.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

public class ImpressaoSmartPos {
    private String ConteudoImpressao = "";
    private int OrdemImpressao = 0;
    private int TipoImpressao = 0;

    public String getConteudoImpressao() {
        return ConteudoImpressao;
    }

    public void setConteudoImpressao(String conteudoImpressao) {
        ConteudoImpressao = conteudoImpressao;
    }

    public int getOrdemImpressao() {
        return OrdemImpressao;
    }

    public void setOrdemImpressao(int ordemImpressao) {
        OrdemImpressao = ordemImpressao;
    }

    public int getTipoImpressao() {
        return TipoImpressao;
    }

    public void setTipoImpressao(int tipoImpressao) {
        TipoImpressao = tipoImpressao;
    }
}
