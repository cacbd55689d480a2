/*
 * Receives a parsed response: a result flag and message, NSU text, campaign counts, total
 * discount, log text, offline-activation and exception flags, and lists of activated, conflicting
 * and gift campaigns plus registration fields. Gson fills only the fields whose keys appear in the
 * JSON. Every field here is an object type, including the Boolean and Integer ones, so any missing
 * key leaves its field null. Two status pairs exist, Resultado/Mensagem and Result/Message, and
 * each is filled only from its own keys.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetornoCampanhasAtivadasReshop {

    /**
     * Null when the key is absent, so unboxing getResultado() straight into a boolean throws
     * NullPointerException. A check such as Boolean.TRUE.equals avoids that.
     */
    @SerializedName("Resultado")
    @Expose
    private Boolean resultado;
    @SerializedName("Mensagem")
    @Expose
    private String mensagem;
    @SerializedName("Nsu")
    @Expose
    private String nsu;
    /**
     * The counts arrive as separate fields, and nothing here checks that a count equals the size
     * of its matching list.
     */
    @SerializedName("QtdeCampanhasAtivadas")
    @Expose
    private Integer qtdeCampanhasAtivadas;
    @SerializedName("QtdeCampanhasPromocode")
    @Expose
    private Integer qtdeCampanhasPromocode;
    @SerializedName("QtdeCampanhasConflito")
    @Expose
    private Integer qtdeCampanhasConflito;
    @SerializedName("QtdeCampanhasBrindeAdicionar")
    @Expose
    private Integer qtdeCampanhasBrindeAdicionar;
    @SerializedName("TotalDesconto")
    @Expose
    private Double totalDesconto;
    /**
     * Typed Object, so Gson stores whatever JSON value arrives: a map for an object, a list for an
     * array, a String, a Double for any number, a Boolean, or null.
     */
    @SerializedName("ValidaCampanhaErro")
    @Expose
    private Object validaCampanhaErro;
    @SerializedName("Log")
    @Expose
    private String log;
    @SerializedName("AtivacaoOffline")
    @Expose
    private Boolean ativacaoOffline;
    @SerializedName("IsException")
    @Expose
    private Boolean isException;
    /**
     * Parsed into CampanhasAtivadasReshop elements. It is null rather than empty when the key is
     * absent or null, so callers must check before iterating.
     */
    @SerializedName("CampanhasAtivadas")
    @Expose
    private List<CampanhasAtivadasReshop> campanhasAtivadas = null;
    /**
     * Untyped list, so each element becomes a generic Gson map, list or primitive, and reading its
     * fields means looking them up by key.
     */
    @SerializedName("CampanhasConflito")
    @Expose
    private List<Object> campanhasConflito = null;
    @SerializedName("CampanhasBrindeAdicionar")
    @Expose
    private List<CampanhasBrindeAdicionar> campanhasBrindeAdicionar = null;
    @SerializedName("CamposCadastro")
    @Expose
    private List<Object> camposCadastro = null;

    /**
     * The second status pair, under the English keys Result and Message. Gson sets these only from
     * those keys, so they stay null when the response carries only Resultado and Mensagem, and the
     * other way round.
     */
    @SerializedName("Result")
    @Expose
    private Boolean result;
    @SerializedName("Message")
    @Expose
    private String message;


    public Boolean getResultado() {
        return resultado;
    }

    public void setResultado(Boolean resultado) {
        this.resultado = resultado;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getNsu() {
        return nsu;
    }

    public void setNsu(String nsu) {
        this.nsu = nsu;
    }

    public Integer getQtdeCampanhasAtivadas() {
        return qtdeCampanhasAtivadas;
    }

    public void setQtdeCampanhasAtivadas(Integer qtdeCampanhasAtivadas) {
        this.qtdeCampanhasAtivadas = qtdeCampanhasAtivadas;
    }

    public Integer getQtdeCampanhasPromocode() {
        return qtdeCampanhasPromocode;
    }

    public void setQtdeCampanhasPromocode(Integer qtdeCampanhasPromocode) {
        this.qtdeCampanhasPromocode = qtdeCampanhasPromocode;
    }

    public Integer getQtdeCampanhasConflito() {
        return qtdeCampanhasConflito;
    }

    public void setQtdeCampanhasConflito(Integer qtdeCampanhasConflito) {
        this.qtdeCampanhasConflito = qtdeCampanhasConflito;
    }

    public Integer getQtdeCampanhasBrindeAdicionar() {
        return qtdeCampanhasBrindeAdicionar;
    }

    public void setQtdeCampanhasBrindeAdicionar(Integer qtdeCampanhasBrindeAdicionar) {
        this.qtdeCampanhasBrindeAdicionar = qtdeCampanhasBrindeAdicionar;
    }

    public Double getTotalDesconto() {
        return totalDesconto;
    }

    public void setTotalDesconto(Double totalDesconto) {
        this.totalDesconto = totalDesconto;
    }

    public Object getValidaCampanhaErro() {
        return validaCampanhaErro;
    }

    public void setValidaCampanhaErro(Object validaCampanhaErro) {
        this.validaCampanhaErro = validaCampanhaErro;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public Boolean getAtivacaoOffline() {
        return ativacaoOffline;
    }

    public void setAtivacaoOffline(Boolean ativacaoOffline) {
        this.ativacaoOffline = ativacaoOffline;
    }

    public List<CampanhasAtivadasReshop> getCampanhasAtivadas() {
        return campanhasAtivadas;
    }

    public void setCampanhasAtivadas(List<CampanhasAtivadasReshop> campanhasAtivadas) {
        this.campanhasAtivadas = campanhasAtivadas;
    }

    public List<Object> getCampanhasConflito() {
        return campanhasConflito;
    }

    public void setCampanhasConflito(List<Object> campanhasConflito) {
        this.campanhasConflito = campanhasConflito;
    }

    public List<CampanhasBrindeAdicionar> getCampanhasBrindeAdicionar() {
        return campanhasBrindeAdicionar;
    }

    public void setCampanhasBrindeAdicionar(List<CampanhasBrindeAdicionar> campanhasBrindeAdicionar) {
        this.campanhasBrindeAdicionar = campanhasBrindeAdicionar;
    }

    public List<Object> getCamposCadastro() {
        return camposCadastro;
    }

    public void setCamposCadastro(List<Object> camposCadastro) {
        this.camposCadastro = camposCadastro;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getIsException() {
        return isException;
    }
    public void setIsException(Boolean isException) {
        this.isException = isException;
    }

}
