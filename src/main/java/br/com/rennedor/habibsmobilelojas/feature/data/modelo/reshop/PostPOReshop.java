/*
 * Holds one sale for Gson to write as a JSON object: loyalty document, store and terminal,
 * timestamp, sale type and category, quantity and money totals, loyalty credit and points,
 * operation number, promo codes, and typed item and payment lists. Each field maps to a fixed JSON
 * key through @SerializedName. The setters only store what they are given, in any order, with no
 * checks or computed values. Unlike the campaign query request, its payment list is typed and it
 * carries no campaign lists.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PostPOReshop {

    /**
     * Gives Gson and callers an empty instance to fill through the setters, and lets the field
     * initializers run when Gson builds this class from JSON.
     */
    public PostPOReshop() {
    }

    @SerializedName("DocumentoFidelidade")
    @Expose
    private String documentoFidelidade;
    @SerializedName("CodigoLoja")
    @Expose
    private String codigoLoja;
    /**
     * The timestamp is free text, so no format or time zone is applied here.
     */
    @SerializedName("DataHora")
    @Expose
    private String dataHora;
    /**
     * TipoVenda is an Integer code. Left null, its key is omitted under Gson's default settings.
     */
    @SerializedName("TipoVenda")
    @Expose
    private Integer tipoVenda;
    @SerializedName("CodigoTerminal")
    @Expose
    private String codigoTerminal;
    @SerializedName("CategoriaVenda")
    @Expose
    private String categoriaVenda;
    @SerializedName("QtdeTotal")
    @Expose
    private Integer qtdeTotal;
    @SerializedName("ValorLiquido")
    @Expose
    private Double valorLiquido;
    @SerializedName("ValorBruto")
    @Expose
    private Double valorBruto;
    @SerializedName("ValorDescontos")
    @Expose
    private Double valorDescontos;
    @SerializedName("ValorDescontosUnico")
    @Expose
    private Double valorDescontosUnico;
    /**
     * Declared as Integer while the other money fields are Double, so when set this key is written
     * as a whole number, for example 5 rather than 5.0.
     */
    @SerializedName("ValorAcrescimos")
    @Expose
    private Integer valorAcrescimos;
    @SerializedName("ValorCreditoFidelidade")
    @Expose
    private Double valorCreditoFidelidade;
    @SerializedName("TransacaoAssociada")
    @Expose
    private String transacaoAssociada;
    /**
     * A String rather than a number, so it is written as a JSON string and nothing here checks its
     * content.
     */
    @SerializedName("PontosResgateFidelidade")
    @Expose
    private String pontosResgateFidelidade;
    @SerializedName("NumeroOperacao")
    @Expose
    private String numeroOperacao;
    /**
     * Written under the singular key Promocode, whereas the campaign query request uses
     * Promocodes, so each payload carries only its own spelling.
     */
    @SerializedName("Promocode")
    @Expose
    private ArrayList<String> promocode;
    /**
     * The item and payment lists are typed, so Gson writes each element through the ItemPOReshop
     * or PagamentoPOReshop mapping. Left null, the key is omitted, while an empty list is written
     * as [].
     */
    @SerializedName("Itens")
    @Expose
    private List<ItemPOReshop> itens = null;
    @SerializedName("Pagamentos")
    @Expose
    private List<PagamentoPOReshop> pagamentos = null;




    public String getDocumentoFidelidade() {
        return documentoFidelidade;
    }

    public void setDocumentoFidelidade(String documentoFidelidade) {
        this.documentoFidelidade = documentoFidelidade;
    }

    public String getCodigoLoja() {
        return codigoLoja;
    }

    public void setCodigoLoja(String codigoLoja) {
        this.codigoLoja = codigoLoja;
    }

    public String getDataHora() {
        return dataHora;
    }

    public void setDataHora(String dataHora) {
        this.dataHora = dataHora;
    }

    public Integer getTipoVenda() {
        return tipoVenda;
    }

    public void setTipoVenda(Integer tipoVenda) {
        this.tipoVenda = tipoVenda;
    }

    public String getCodigoTerminal() {
        return codigoTerminal;
    }

    public void setCodigoTerminal(String codigoTerminal) {
        this.codigoTerminal = codigoTerminal;
    }

    public String getCategoriaVenda() {
        return categoriaVenda;
    }

    public void setCategoriaVenda(String categoriaVenda) {
        this.categoriaVenda = categoriaVenda;
    }

    public Integer getQtdeTotal() {
        return qtdeTotal;
    }

    public void setQtdeTotal(Integer qtdeTotal) {
        this.qtdeTotal = qtdeTotal;
    }

    public Double getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(Double valorBruto) {
        this.valorBruto = valorBruto;
    }

    public Double getValorDescontos() {
        return valorDescontos;
    }

    public void setValorDescontos(Double valorDescontos) {
        this.valorDescontos = valorDescontos;
    }

    public Double getValorDescontosUnico() {
        return valorDescontosUnico;
    }

    public void setValorDescontosUnico(Double valorDescontosUnico) {
        this.valorDescontosUnico = valorDescontosUnico;
    }

    public Integer getValorAcrescimos() {
        return valorAcrescimos;
    }

    public void setValorAcrescimos(Integer valorAcrescimos) {
        this.valorAcrescimos = valorAcrescimos;
    }

    public Double getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(Double valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Double getValorCreditoFidelidade() {
        return valorCreditoFidelidade;
    }

    public void setValorCreditoFidelidade(Double valorCreditoFidelidade) {
        this.valorCreditoFidelidade = valorCreditoFidelidade;
    }

    public String getTransacaoAssociada() {
        return transacaoAssociada;
    }

    public void setTransacaoAssociada(String transacaoAssociada) {
        this.transacaoAssociada = transacaoAssociada;
    }

    /**
     * Returns the stored list, not a copy, so adding codes to it after the call still changes the
     * serialized output.
     */
    public ArrayList<String> getPromocode() {
        return promocode;
    }

    public void setPromocode(ArrayList<String> promocode) {
        this.promocode = promocode;
    }

    public String getNumeroOperacao() {
        return numeroOperacao;
    }

    public void setNumeroOperacao(String numeroOperacao) {
        this.numeroOperacao = numeroOperacao;
    }

    public String getPontosResgateFidelidade() {
        return pontosResgateFidelidade;
    }
    public void setPontosResgateFidelidade(String pontosResgateFidelidade) {
        this.pontosResgateFidelidade = pontosResgateFidelidade;
    }
    public List<ItemPOReshop> getItens() {
        return itens;
    }
    public void setItens(List<ItemPOReshop> itens) {
        this.itens = itens;
    }

    public List<PagamentoPOReshop> getPagamentos() {
        return pagamentos;
    }

    public void setPagamentos(List<PagamentoPOReshop> pagamentos) {
        this.pagamentos = pagamentos;
    }

}
