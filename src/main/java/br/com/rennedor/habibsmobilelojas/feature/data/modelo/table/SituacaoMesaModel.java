/*
 * Holds the table-situation fields for the situacaoMesa part of ResponseSituationTableModel. Gson
 * maps each capitalised JSON key in @SerializedName to a private field, and the getters and
 * setters only read and replace them. Its keys repeat those of StatusMesaModel plus CpfCnpjReshop,
 * so the same status JSON can be read into either class. Every field is boxed, so absent keys stay
 * null.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one and leaves every unmatched
 * field null.
 */
public class SituacaoMesaModel {
    @Expose
    @SerializedName("DiaAbertoData")
    private String diaAbertoData;

    /**
     * Gson's Boolean adapter also accepts a quoted value and parses it with Boolean.parseBoolean,
     * so "true" gives true while any other string, such as "1", gives false.
     */
    @Expose
    @SerializedName("DiaAbertoStatus")
    private Boolean diaAbertoStatus;

    /**
     * Version counters go through Gson's Integer adapter. A quoted number such as "7" is parsed to
     * 7, while a value beyond int range makes deserialization fail.
     */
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
     * Null when the key is missing; it is independent of MensagemErro, and nothing here ties a
     * message to a false value.
     */
    @Expose
    @SerializedName("Retorno")
    private Boolean retorno;

    @Expose
    @SerializedName("CpfCnpjReshop")
    private String CpfCnpjReshop;

    public String getCpfCnpjReshop() {
        return CpfCnpjReshop;
    }

    /**
     * Assigns without this. because the lowercase parameter does not shadow the capitalised field;
     * if the parameter were renamed to match the field exactly, this line would assign the
     * parameter to itself and the field would stay unchanged.
     */
    public void setCpfCnpjReshop(String cpfCnpjReshop) {
        CpfCnpjReshop = cpfCnpjReshop;
    }

    public Boolean getRetorno() {
        return retorno;
    }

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
}
