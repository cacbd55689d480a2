/*
 * Holds the reply to the sale-finishing call, filled by Gson from JSON. Each field is matched to
 * the key in its @SerializedName, which is case-sensitive and in several places differs from the
 * field name. Fields whose key is missing keep Java defaults: null for String and Boolean, and 0
 * or false for primitives. The first four Qwst fields have only getters.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GravarFinalizarVendaResponse 
{
	
	@Expose
    @SerializedName("caminhoPdfPesquisaQwst")
    private String caminhoPdfPesquisaQwst;
	
	@Expose
    @SerializedName("caminhoPngPesquisaQwst")
    private String caminhoPngPesquisaQwst;
	
	@Expose
    @SerializedName("base64PesquisaQwst")
    private String base64PesquisaQwst;
	
	@Expose
    @SerializedName("errorQwst")
    private String errorQwst;
	
	/**
	 * The field name differs from its JSON key: Gson fills conteudoQWST from the key
	 * ls_CaminhoQwst, so a search of the reply for the field name will not find it.
	 */
	@Expose
    @SerializedName("ls_CaminhoQwst")
    private String conteudoQWST;	
	
	@Expose
	@SerializedName("venControle")
	private int venControle;

	/**
	 * Boolean rather than boolean, so it stays null when the reply has no result key. Unboxing it
	 * then, for example in an if test, throws NullPointerException.
	 */
	@Expose
	@SerializedName("result")
	private Boolean result;

    @Expose
    @SerializedName("caminhoDocFiscal")
    private String caminhoDocFiscal;

    /**
     * The capitalized field name has no effect on mapping; the key read is the lower-case one
     * given in the annotation.
     */
    @Expose
    @SerializedName("caminhoDocFiscalContingencia")
    private String CaminhoDocFiscalContingencia;

	/**
	 * Read from the key quantidadeDanfe, not qtdeDanfe, and stays 0 when that key is absent.
	 */
	@Expose
	@SerializedName("quantidadeDanfe")
	private int qtdeDanfe;

    /**
     * These keys are capitalized or all capitals, and Gson matches keys case-sensitively, so a
     * reply using msg or nfjson would leave these fields null.
     */
    @Expose
    @SerializedName("Msg")
    private String msg;

    @Expose
    @SerializedName("MsgErro")
    private String msgErro;

    @Expose
    @SerializedName("NFJSON")
    private String nfjson;

    /**
     * Primitive, so an absent key reads as false, the same as an explicit false.
     */
    @Expose
    @SerializedName("fechamentoParcial")
    private boolean fechamentoParcial;

    @Expose
    @SerializedName("numeroNota")
    private int numeroNota;

    public String getCaminhoPdfPesquisaQwst() {
        return caminhoPdfPesquisaQwst;
    }

    public String getCaminhoPngPesquisaQwst() {
        return caminhoPngPesquisaQwst;
    }

    public String getBase64PesquisaQwst() {
        return base64PesquisaQwst;
    }

    public String getErrorQwst() {
        return errorQwst;
    }

    public String getConteudoQWST() {
        return conteudoQWST;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getCaminhoDocFiscal() {
        return caminhoDocFiscal;
    }

    public void setCaminhoDocFiscal(String caminhoDocFiscal) {
        this.caminhoDocFiscal = caminhoDocFiscal;
    }

    public String getCaminhoDocFiscalContingencia() {
        return CaminhoDocFiscalContingencia;
    }

    public void setCaminhoDocFiscalContingencia(String caminhoDocFiscalContingencia) {
        CaminhoDocFiscalContingencia = caminhoDocFiscalContingencia;
    }

    public int getQtdeDanfe() {
        return qtdeDanfe;
    }

    public void setQtdeDanfe(int qtdeDanfe) {
        this.qtdeDanfe = qtdeDanfe;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgErro() {
        return msgErro;
    }

    public void setMsgErro(String msgErro) {
        this.msgErro = msgErro;
    }

    public String getNfjson() {
        return nfjson;
    }

    public void setNfjson(String nfjson) {
        this.nfjson = nfjson;
    }

    public boolean isFechamentoParcial() {
        return fechamentoParcial;
    }

    public void setFechamentoParcial(boolean fechamentoParcial) {
        this.fechamentoParcial = fechamentoParcial;
    }

    public int getNumeroNota() {
        return numeroNota;
    }

    public void setNumeroNota(int numeroNota) {
        this.numeroNota = numeroNota;
    }

    public int getVenControle() {
        return venControle;
    }

    public void setVenControle(int venControle) {
        this.venControle = venControle;
    }

    public void setConteudoQWST() {
        this.conteudoQWST = conteudoQWST;
    }
}
