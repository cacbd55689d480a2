/*
 * Holds one sale's values for Gson to write as a JSON object: loyalty document, store and terminal
 * codes, timestamp, quantity and money totals, promo codes, items, payments and campaign lists.
 * Each field is bound to a fixed JSON key by @SerializedName, so Java names can change without
 * changing the payload, but the keys must match exactly, case included. Callers fill it through
 * the setters in any order. Nothing is checked or derived, and no field depends on another.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PostConsultaCampanhasAtivadasReshop {

    @SerializedName("DocumentoFidelidade")
    @Expose
    private String documentoFidelidade;
    @SerializedName("CodigoLoja")
    @Expose
    private String codigoLoja;
    @SerializedName("CodigoTerminal")
    @Expose
    private String codigoTerminal;
    /**
     * Kept as a plain String, so no date format or time zone is enforced here, and whatever text
     * the caller sets is written unchanged.
     */
    @SerializedName("DataHora")
    @Expose
    private String dataHora;
    @SerializedName("CategoriaVenda")
    @Expose
    private String categoriaVenda;
    @SerializedName("QtdeTotal")
    @Expose
    private Integer qtdeTotal;
    /**
     * The money totals are Double and are written as JSON numbers, so a whole amount such as 10.0
     * goes out as 10.0 and 12.5 as 12.5.
     */
    @SerializedName("ValorBruto")
    @Expose
    private Double valorBruto;
    @SerializedName("ValorDescontos")
    @Expose
    private Double valorDescontos;
    @SerializedName("ValorDescontosUnico")
    @Expose
    private Double valorDescontosUnico;
    @SerializedName("ValorAcrescimos")
    @Expose
    private Double valorAcrescimos;
    @SerializedName("ValorLiquido")
    @Expose
    private Double valorLiquido;
    @SerializedName("TransacaoAssociada")
    @Expose
    private String transacaoAssociada;
    /**
     * Written under the plural key Promocodes. The getter hands back the stored list itself, so a
     * caller adding codes to it after the call changes what this object serializes.
     */
    @SerializedName("Promocodes")
    @Expose
    private ArrayList<String> promocode;
    @SerializedName("PontosResgate")
    @Expose
    private String pontosResgate;
    /**
     * The explicit null matches the default and means not set. The key is omitted until a list is
     * assigned, while an assigned empty list is written as [].
     */
    @SerializedName("Itens")
    @Expose
    private List<ItemReshop> itens = null;
    /**
     * The element type is Object, so Gson writes each element by its runtime type. Read back, the
     * elements would be generic maps, lists, strings, Double numbers and booleans rather than
     * model classes.
     */
    @SerializedName("Pagamentos")
    @Expose
    private List<Object> pagamentos = null;
    @SerializedName("CampanhasOpcionais")
    @Expose
    private List<CampanhaOpcionaisSendReshop> campanhasOpcionais = null;

    public Boolean getVerificaAtivacoes() {
        return verificaAtivacoes;
    }

    public void setVerificaAtivacoes(Boolean verificaAtivacoes) {
        this.verificaAtivacoes = verificaAtivacoes;
    }

    /**
     * A Boolean wrapper rather than boolean, so it has three states: true, false, or null, which
     * leaves the key out of the JSON.
     */
    @SerializedName("VerificaAtivacoes")
    @Expose
    private Boolean verificaAtivacoes;
    /**
     * Like Pagamentos, an untyped list, so whatever objects are placed in it are serialized in
     * their own runtime shapes.
     */
    @SerializedName("CampanhasAtivadas")
    @Expose
    private List<Object> campanhasAtivadas = null;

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

    public String getCodigoTerminal() {
        return codigoTerminal;
    }

    public void setCodigoTerminal(String codigoTerminal) {
        this.codigoTerminal = codigoTerminal;
    }

    public String getDataHora() {
        return dataHora;
    }

    public void setDataHora(String dataHora) {
        this.dataHora = dataHora;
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

    public Double getValorAcrescimos() {
        return valorAcrescimos;
    }

    public void setValorAcrescimos(Double valorAcrescimos) {
        this.valorAcrescimos = valorAcrescimos;
    }

    public Double getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(Double valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public String getTransacaoAssociada() {
        return transacaoAssociada;
    }

    public void setTransacaoAssociada(String transacaoAssociada) {
        this.transacaoAssociada = transacaoAssociada;
    }

    public ArrayList<String> getPromocode() {
        return promocode;
    }

    public void setPromocode(ArrayList<String> promocode) {
        this.promocode = promocode;
    }

    public String getCategoriaVenda() {
        return categoriaVenda;
    }
    public void setCategoriaVenda(String categoriaVenda) {
        this.categoriaVenda = categoriaVenda;
    }
    public String getPontosResgate() {
        return pontosResgate;
    }
    public void setPontosResgate(String pontosResgate) {
        this.pontosResgate = pontosResgate;
    }
    public List<ItemReshop> getItens() {
        return itens;
    }
    public void setItens(List<ItemReshop> itens) {
        this.itens = itens;
    }
    public List<Object> getPagamentos() {
        return pagamentos;
    }
    public void setPagamentos(List<Object> pagamentos) {
        this.pagamentos = pagamentos;
    }
    public List<CampanhaOpcionaisSendReshop> getCampanhasOpcionais() {
        return campanhasOpcionais;
    }
    public void setCampanhasOpcionais(List<CampanhaOpcionaisSendReshop> campanhasOpcionais) {
        this.campanhasOpcionais = campanhasOpcionais;
    }
    public List<Object> getCampanhasAtivadas() {
        return campanhasAtivadas;
    }
    public void setCampanhasAtivadas(List<Object> campanhasAtivadas) {
        this.campanhasAtivadas = campanhasAtivadas;
    }

}
