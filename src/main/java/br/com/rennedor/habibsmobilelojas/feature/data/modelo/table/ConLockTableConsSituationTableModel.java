/*
 * Carries a table-situation reply as one flat object. Gson fills the private fields from the JSON
 * keys named in each @SerializedName, and callers read them back through getters and setters that
 * neither check nor convert anything. Its keys are the status keys also mapped by StatusMesaModel
 * plus the amount keys of TotalMesaModel except ValorDescontoAuto, but here every amount is an
 * Integer. All fields are boxed, so a key that is absent from the JSON, or sent as null, leaves
 * its field null rather than zero or false.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java serialization; every field is a String,
 * Boolean or Integer, and each of those types is itself serializable.
 */
public class ConLockTableConsSituationTableModel implements Serializable {
    @Expose
    @SerializedName("DiaAbertoData")
    private String diaAbertoData;

    @Expose
    @SerializedName("DiaAbertoStatus")
    private Boolean diaAbertoStatus;

    @Expose
    @SerializedName("VersaoDadosProdutoAlterado")
    private Integer versaoDadosProdutoAlterado;

    @Expose
    @SerializedName("VersaoDadosProdutoIndisponivel")
    private Integer versaoDadosProdutoIndisponivel;

    @Expose
    @SerializedName("VersaoDados")
    private Integer versaoDados;

    @Expose
    @SerializedName("QuantidadeItensLancados")
    private Integer quantidadeItensLancados;

    @Expose
    @SerializedName("QuantidadeClientesMesa")
    private Integer quantidadeClientesMesa;

    @Expose
    @SerializedName("TotalCredito")
    private Integer totalCredito;

    @Expose
    @SerializedName("TotalProdutosVendidos")
    private Integer totalProdutosVendidos;

    /**
     * Free text as sent; no set of allowed values is enforced here.
     */
    @Expose
    @SerializedName("SituacaoMesa")
    private String situacaoMesa;

    @Expose
    @SerializedName("GerenciadorAtivo")
    private Boolean gerenciadorAtivo;

    @Expose
    @SerializedName("MesaExiste")
    private Boolean mesaExiste;

    @Expose
    @SerializedName("MensagemErro")
    private String mensagemErro;

    /**
     * Boxed Boolean: a reply without a Retorno key leaves this null, and unboxing it in a
     * condition such as if (getRetorno()) then throws NullPointerException, so a missing key must
     * be handled before treating it as true or false.
     */
    @Expose
    @SerializedName("Retorno")
    private Boolean retorno;


    /**
     * Gson's Integer adapter only accepts whole values. A JSON amount of 12 or 12.0 becomes 12,
     * but 12.5 makes deserialization fail with a JsonSyntaxException instead of being rounded.
     */
    @Expose
    @SerializedName("ValorTaxa")
    private Integer valorTaxa;

    @Expose
    @SerializedName("ValorDesconto")
    private Integer valorDesconto;

    @Expose
    @SerializedName("ValorAcrescimo")
    private Integer valorAcrescimo;

    @Expose
    @SerializedName("ValorProduto")
    private Integer valorProduto;

    /**
     * Stored as sent, separately from ValorProduto, ValorAcrescimo, ValorDesconto and ValorTaxa;
     * nothing here computes it from them.
     */
    @Expose
    @SerializedName("Valor")
    private Integer valor;

    /**
     * Gson calls this no-argument constructor to create the instance before it assigns fields;
     * nothing is initialised here, so every field starts as null.
     */
    public ConLockTableConsSituationTableModel() {
    }

    public Boolean getRetorno() {
        return retorno;
    }

    /**
     * Setters only replace the field, with no null or range check, so a null or negative value
     * passes straight through.
     */
    public void setRetorno(Boolean retorno) {
        this.retorno = retorno;
    }

    public String getMensagemErro() {
        return mensagemErro;
    }

    public void setMensagemErro(String mensagemErro) {
        this.mensagemErro = mensagemErro;
    }

    public Boolean getMesaExiste() {
        return mesaExiste;
    }

    public void setMesaExiste(Boolean mesaExiste) {
        this.mesaExiste = mesaExiste;
    }

    public Boolean getGerenciadorAtivo() {
        return gerenciadorAtivo;
    }

    public void setGerenciadorAtivo(Boolean gerenciadorAtivo) {
        this.gerenciadorAtivo = gerenciadorAtivo;
    }

    public String getSituacaoMesa() {
        return situacaoMesa;
    }

    public void setSituacaoMesa(String situacaoMesa) {
        this.situacaoMesa = situacaoMesa;
    }

    public Integer getTotalProdutosVendidos() {
        return totalProdutosVendidos;
    }

    public void setTotalProdutosVendidos(Integer totalProdutosVendidos) {
        this.totalProdutosVendidos = totalProdutosVendidos;
    }

    public Integer getTotalCredito() {
        return totalCredito;
    }

    public void setTotalCredito(Integer totalCredito) {
        this.totalCredito = totalCredito;
    }

    public Integer getQuantidadeClientesMesa() {
        return quantidadeClientesMesa;
    }

    public void setQuantidadeClientesMesa(Integer quantidadeClientesMesa) {
        this.quantidadeClientesMesa = quantidadeClientesMesa;
    }

    public Integer getQuantidadeItensLancados() {
        return quantidadeItensLancados;
    }

    public void setQuantidadeItensLancados(Integer quantidadeItensLancados) {
        this.quantidadeItensLancados = quantidadeItensLancados;
    }

    public Integer getVersaoDados() {
        return versaoDados;
    }

    public void setVersaoDados(Integer versaoDados) {
        this.versaoDados = versaoDados;
    }

    public Integer getVersaoDadosProdutoIndisponivel() {
        return versaoDadosProdutoIndisponivel;
    }

    public void setVersaoDadosProdutoIndisponivel(Integer versaoDadosProdutoIndisponivel) {
        this.versaoDadosProdutoIndisponivel = versaoDadosProdutoIndisponivel;
    }

    public Integer getVersaoDadosProdutoAlterado() {
        return versaoDadosProdutoAlterado;
    }

    public void setVersaoDadosProdutoAlterado(Integer versaoDadosProdutoAlterado) {
        this.versaoDadosProdutoAlterado = versaoDadosProdutoAlterado;
    }

    public Boolean getDiaAbertoStatus() {
        return diaAbertoStatus;
    }

    public void setDiaAbertoStatus(Boolean diaAbertoStatus) {
        this.diaAbertoStatus = diaAbertoStatus;
    }

    public String getDiaAbertoData() {
        return diaAbertoData;
    }

    public void setDiaAbertoData(String diaAbertoData) {
        this.diaAbertoData = diaAbertoData;
    }

    public Integer getValor() {
        return valor;
    }

    public void setValor(Integer valor) {
        this.valor = valor;
    }

    public Integer getValorProduto() {
        return valorProduto;
    }

    public void setValorProduto(Integer valorProduto) {
        this.valorProduto = valorProduto;
    }

    public Integer getValorAcrescimo() {
        return valorAcrescimo;
    }

    public void setValorAcrescimo(Integer valorAcrescimo) {
        this.valorAcrescimo = valorAcrescimo;
    }

    public Integer getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Integer valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Integer getValorTaxa() {
        return valorTaxa;
    }

    public void setValorTaxa(Integer valorTaxa) {
        this.valorTaxa = valorTaxa;
    }
}
