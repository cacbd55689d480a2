/*
 * Totals of a sale's items, returned with a success flag: an overall Valor beside product,
 * surcharge, discount and fee parts, an error message and a SemImpressao text. Getters and setters
 * read and write the fields directly.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

public class ValorTotalItensVenda {

    private boolean Retorno;
    /**
     * No method here ties Valor to the four parts. Each is stored exactly as set, so any sum must
     * be done by the caller.
     */
    private double Valor;
    private double ValorProduto;
    private double ValorAcrescimo;
    private double ValorDesconto;
    private double ValorTaxa;
    private String MsgErro;
    /**
     * Kept as text rather than a boolean, and null until set.
     */
    private String SemImpressao;

    public boolean getRetorno() {
        return Retorno;
    }

    public void setRetorno( boolean retorno ) {
        Retorno = retorno;
    }

    public double getValor() {
        return Valor;
    }

    public void setValor(double valor) {
        Valor = valor;
    }

    public double getValorProduto() {
        return ValorProduto;
    }

    public void setValorProduto(double valorProduto) {
        ValorProduto = valorProduto;
    }

    public double getValorAcrescimo() {
        return ValorAcrescimo;
    }

    public void setValorAcrescimo(double valorAcrescimo) {
        ValorAcrescimo = valorAcrescimo;
    }

    public double getValorDesconto() {
        return ValorDesconto;
    }

    public void setValorDesconto(double valorDesconto) {
        ValorDesconto = valorDesconto;
    }

    public double getValorTaxa() {
        return ValorTaxa;
    }

    public void setValorTaxa(double valorTaxa) {
        ValorTaxa = valorTaxa;
    }

    public String getMsgErro() {
        return MsgErro;
    }

    public void setMsgErro(String msgErro) {
        MsgErro = msgErro;
    }

    public String getSemImpressao() {
        return SemImpressao;
    }

    public void setSemImpressao(String semImpressao) {
        SemImpressao = semImpressao;
    }

}
