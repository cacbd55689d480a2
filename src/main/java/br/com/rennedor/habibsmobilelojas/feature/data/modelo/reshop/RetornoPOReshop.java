/*
 * Carries a service reply with a Portuguese-keyed status pair (Resultado, Mensagem), an NSU,
 * credited and debited points and amounts, campaign and receipt data, ids, and a second
 * English-keyed status trio (Result, Message, IsException). Gson fills each field from its
 * @SerializedName key. Every field is a boxed or Object type, so any key absent from the reply
 * leaves its field null.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Classe de retorno do POReshop
 */
public class RetornoPOReshop {

    /**
     * Boolean, not boolean: unboxing it in a condition when the key was missing throws a
     * NullPointerException, so Boolean.TRUE.equals is the null-tolerant test.
     */
    @Expose
    @SerializedName("Resultado")
    private Boolean resultado;

    public Boolean getResultado() {
        return resultado;
    }

    public void setResultado(Boolean resultado) {
        this.resultado = resultado;
    }

    @Expose
    @SerializedName("Mensagem")
    private String mensagem;

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * Gson also accepts a JSON number for a String field and stores its text, so this works
     * whichever form the service sends.
     */
    @Expose
    @SerializedName("Nsu")
    private String nsu;

    public String getNsu() {
        return nsu;
    }

    public void setNsu(String nsu) {
        this.nsu = nsu;
    }

    /**
     * Points and amounts share the Double type, so a whole value such as 10 arrives as 10.0.
     */
    @Expose
    @SerializedName("PontosCreditados")
    private Double pontosCreditados;

    public Double getPontosCreditados() {
        return pontosCreditados;
    }

    public void setPontosCreditados(Double pontosCreditados) {
        this.pontosCreditados = pontosCreditados;
    }

    @Expose
    @SerializedName("ValorCreditado")
    private Double valorCreditado;

    public Double getValorCreditado() {
        return valorCreditado;
    }

    public void setValorCreditado(Double valorCreditado) {
        this.valorCreditado = valorCreditado;
    }

    @Expose
    @SerializedName("PontosDebitados")
    private Double pontosDebitados;

    public Double getPontosDebitados() {
        return pontosDebitados;
    }

    public void setPontosDebitados(Double pontosDebitados) {
        this.pontosDebitados = pontosDebitados;
    }

    @Expose
    @SerializedName("ValorDebitado")
    private Double valorDebitado;

    public Double getValorDebitado() {
        return valorDebitado;
    }

    public void setValorDebitado(Double valorDebitado) {
        this.valorDebitado = valorDebitado;
    }

    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON holds: a map for an
     * object, a list for an array, or a String, Double or Boolean for a primitive; test the
     * runtime type before casting.
     */
    @Expose
    @SerializedName("MensagemCampanha")
    private Object mensagemCampanha;

    public Object getMensagemCampanha() {
        return mensagemCampanha;
    }

    public void setMensagemCampanha(Object mensagemCampanha) {
        this.mensagemCampanha = mensagemCampanha;
    }

    @Expose
    @SerializedName("Recibo")
    private Object recibo;

    public Object getRecibo() {
        return recibo;
    }

    public void setRecibo(Object recibo) {
        this.recibo = recibo;
    }

    /**
     * An Integer, so an id above 2147483647 or one with a fraction fails parsing.
     */
    @Expose
    @SerializedName("IdTransacao")
    private Integer idTransacao;

    public Integer getIdTransacao() {
        return idTransacao;
    }

    public void setIdTransacao(Integer idTransacao) {
        this.idTransacao = idTransacao;
    }

    /**
     * Also Object, so the same runtime-type checks apply before using it.
     */
    @Expose
    @SerializedName("PreSaleId")
    private Object preSaleId;

    public Object getPreSaleId() {
        return preSaleId;
    }

    public void setPreSaleId(Object preSaleId) {
        this.preSaleId = preSaleId;
    }

    /**
     * This status trio is separate from resultado and mensagem; Gson fills each set only from its
     * own keys, so one set can be null while the other holds values.
     */
    @Expose
    @SerializedName("Result")
    private Boolean result;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    @Expose
    @SerializedName("Message")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Expose
    @SerializedName("IsException")
    private Boolean isException;

    public Boolean getIsException() {
        return isException;
    }

    public void setIsException(Boolean isException) {
        this.isException = isException;
    }

}
