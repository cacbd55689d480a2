/*
 * Maps another JSON object through Gson, using most of the keys of CampanhasAtivadasReshop but
 * with different Java types. TenantId, DescricaoComercial and Recibo are untyped Object, the
 * discount, point and percentage values are Integer instead of Double, and the item list holds
 * ItensBrindeReshop elements. Each getter and setter only reads or replaces its field, with no
 * validation. Every list field starts null, so a missing key leaves a null list, and every scalar
 * is a wrapper that reads back as null when its key is absent.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampanhasBrindeAdicionar {

    @SerializedName("Id")
    @Expose
    private Integer id;
    /**
     * Typed as Object, so a JSON number arrives as Double. A caller that needs an int must cast
     * and convert: a value of 7 arrives as 7.0, and ((Double) getTenantId()).intValue() gives 7.
     */
    @SerializedName("TenantId")
    @Expose
    private Object tenantId;
    @SerializedName("QtdeAtivacoes")
    @Expose
    private Integer qtdeAtivacoes;
    @SerializedName("NomeCampanha")
    @Expose
    private String nomeCampanha;
    @SerializedName("DescricaoCampanha")
    @Expose
    private String descricaoCampanha;
    /**
     * A JSON string arrives as String and null stays null. Casting the result to String throws
     * ClassCastException if the key ever holds a number or object. recibo works the same way.
     */
    @SerializedName("DescricaoComercial")
    @Expose
    private Object descricaoComercial;
    @SerializedName("OrdemCampanha")
    @Expose
    private Integer ordemCampanha;
    /**
     * Untyped, like nomeCampanhaDestino, vencimento and benefitPromocode: Gson stores whatever
     * JSON value shape it finds, and callers must check the type before casting.
     */
    @SerializedName("Foto")
    @Expose
    private Object foto;
    @SerializedName("Recibo")
    @Expose
    private Object recibo;
    @SerializedName("AplicarDescontoNaVenda")
    @Expose
    private Boolean aplicarDescontoNaVenda;
    /**
     * Integer parsing needs a whole JSON number: 10 and 10.0 are accepted, but 10.5 makes Gson
     * throw JsonSyntaxException for the whole object. The same holds for the point, percentage,
     * destination discount and complete discount fields below.
     */
    @SerializedName("ValorDescontoSubtotal")
    @Expose
    private Integer valorDescontoSubtotal;
    @SerializedName("PontosFidelidadeAdicionar")
    @Expose
    private Integer pontosFidelidadeAdicionar;
    @SerializedName("NomeCampanhaDestino")
    @Expose
    private Object nomeCampanhaDestino;
    @SerializedName("PercentualDescontoDestino")
    @Expose
    private Integer percentualDescontoDestino;
    @SerializedName("ValorDescontoDestino")
    @Expose
    private Integer valorDescontoDestino;
    @SerializedName("Vencimento")
    @Expose
    private Object vencimento;
    @SerializedName("Promocode")
    @Expose
    private Boolean promocode;
    @SerializedName("Exclusiva")
    @Expose
    private Boolean exclusiva;
    @SerializedName("Restrita")
    @Expose
    private Boolean restrita;
    @SerializedName("InibeResgate")
    @Expose
    private Boolean inibeResgate;
    @SerializedName("SolicitaTokenApp")
    @Expose
    private Boolean solicitaTokenApp;
    /**
     * There is no range check: any whole number within int range is stored as is, and larger
     * values fail parsing.
     */
    @SerializedName("ConflictBehavior")
    @Expose
    private Integer conflictBehavior;
    @SerializedName("IdConflito")
    @Expose
    private Integer idConflito;
    @SerializedName("BenefitPromocode")
    @Expose
    private Object benefitPromocode;
    @SerializedName("QuantidadeBrindes")
    @Expose
    private Integer quantidadeBrindes;
    @SerializedName("ValorDescontoCompleto")
    @Expose
    private Integer valorDescontoCompleto;
    @SerializedName("DescontoNosItens")
    @Expose
    private Boolean descontoNosItens;
    /**
     * Starts null and stays null when the key is missing. Elements are untyped, so a JSON object
     * element arrives as a map. regrasPagamento and devolucoes behave the same way.
     */
    @SerializedName("BeneficiosProduto")
    @Expose
    private List<Object> beneficiosProduto = null;
    @SerializedName("RegrasPagamento")
    @Expose
    private List<Object> regrasPagamento = null;
    @SerializedName("Devolucoes")
    @Expose
    private List<Object> devolucoes = null;
    /**
     * These three fields come from the same JSON object as the data fields. Testing result
     * directly in a condition throws NullPointerException when "Result" was absent.
     */
    @SerializedName("Result")
    @Expose
    private Boolean result;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("IsException")
    @Expose
    private Boolean isException;
    /**
     * Starts null, so getItens() returns null, not an empty list, when "Itens" is missing. This
     * differs from CampanhasAtivadasReshop, whose item list starts empty.
     */
    @SerializedName("Itens")
    @Expose
    private List<ItensBrindeReshop> Itens = null;

    /**
     * Returns the stored reference, so changes through it alter this object.
     */
    public List<ItensBrindeReshop> getItens() {
        return Itens;
    }

    /**
     * The parameter name differs from the field only in case, so the plain assignment reaches the
     * field without this. The caller's list reference is stored, and null is accepted.
     */
    public void setItens(List<ItensBrindeReshop> itens) {
        Itens = itens;
    }

    /**
     * Wrapper getters return null for absent keys, so assigning the result to an int throws
     * NullPointerException in that case.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Object getTenantId() {
        return tenantId;
    }

    public void setTenantId(Object tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getQtdeAtivacoes() {
        return qtdeAtivacoes;
    }

    public void setQtdeAtivacoes(Integer qtdeAtivacoes) {
        this.qtdeAtivacoes = qtdeAtivacoes;
    }

    public String getNomeCampanha() {
        return nomeCampanha;
    }

    public void setNomeCampanha(String nomeCampanha) {
        this.nomeCampanha = nomeCampanha;
    }

    public String getDescricaoCampanha() {
        return descricaoCampanha;
    }

    public void setDescricaoCampanha(String descricaoCampanha) {
        this.descricaoCampanha = descricaoCampanha;
    }

    public Object getDescricaoComercial() {
        return descricaoComercial;
    }

    public void setDescricaoComercial(Object descricaoComercial) {
        this.descricaoComercial = descricaoComercial;
    }

    public Integer getOrdemCampanha() {
        return ordemCampanha;
    }

    public void setOrdemCampanha(Integer ordemCampanha) {
        this.ordemCampanha = ordemCampanha;
    }

    public Object getFoto() {
        return foto;
    }

    public void setFoto(Object foto) {
        this.foto = foto;
    }

    public Object getRecibo() {
        return recibo;
    }

    public void setRecibo(Object recibo) {
        this.recibo = recibo;
    }

    public Boolean getAplicarDescontoNaVenda() {
        return aplicarDescontoNaVenda;
    }

    public void setAplicarDescontoNaVenda(Boolean aplicarDescontoNaVenda) {
        this.aplicarDescontoNaVenda = aplicarDescontoNaVenda;
    }

    public Integer getValorDescontoSubtotal() {
        return valorDescontoSubtotal;
    }

    public void setValorDescontoSubtotal(Integer valorDescontoSubtotal) {
        this.valorDescontoSubtotal = valorDescontoSubtotal;
    }

    public Integer getPontosFidelidadeAdicionar() {
        return pontosFidelidadeAdicionar;
    }

    public void setPontosFidelidadeAdicionar(Integer pontosFidelidadeAdicionar) {
        this.pontosFidelidadeAdicionar = pontosFidelidadeAdicionar;
    }

    public Object getNomeCampanhaDestino() {
        return nomeCampanhaDestino;
    }

    public void setNomeCampanhaDestino(Object nomeCampanhaDestino) {
        this.nomeCampanhaDestino = nomeCampanhaDestino;
    }

    public Integer getPercentualDescontoDestino() {
        return percentualDescontoDestino;
    }

    public void setPercentualDescontoDestino(Integer percentualDescontoDestino) {
        this.percentualDescontoDestino = percentualDescontoDestino;
    }

    public Integer getValorDescontoDestino() {
        return valorDescontoDestino;
    }

    public void setValorDescontoDestino(Integer valorDescontoDestino) {
        this.valorDescontoDestino = valorDescontoDestino;
    }

    public Object getVencimento() {
        return vencimento;
    }

    public void setVencimento(Object vencimento) {
        this.vencimento = vencimento;
    }

    public Boolean getPromocode() {
        return promocode;
    }

    public void setPromocode(Boolean promocode) {
        this.promocode = promocode;
    }

    public Boolean getExclusiva() {
        return exclusiva;
    }

    public void setExclusiva(Boolean exclusiva) {
        this.exclusiva = exclusiva;
    }

    public Boolean getRestrita() {
        return restrita;
    }

    public void setRestrita(Boolean restrita) {
        this.restrita = restrita;
    }

    public Boolean getInibeResgate() {
        return inibeResgate;
    }

    public void setInibeResgate(Boolean inibeResgate) {
        this.inibeResgate = inibeResgate;
    }

    public Boolean getSolicitaTokenApp() {
        return solicitaTokenApp;
    }

    public void setSolicitaTokenApp(Boolean solicitaTokenApp) {
        this.solicitaTokenApp = solicitaTokenApp;
    }

    public Integer getConflictBehavior() {
        return conflictBehavior;
    }

    public void setConflictBehavior(Integer conflictBehavior) {
        this.conflictBehavior = conflictBehavior;
    }

    public Integer getIdConflito() {
        return idConflito;
    }

    public void setIdConflito(Integer idConflito) {
        this.idConflito = idConflito;
    }

    public Object getBenefitPromocode() {
        return benefitPromocode;
    }

    public void setBenefitPromocode(Object benefitPromocode) {
        this.benefitPromocode = benefitPromocode;
    }

    public Integer getQuantidadeBrindes() {
        return quantidadeBrindes;
    }

    public void setQuantidadeBrindes(Integer quantidadeBrindes) {
        this.quantidadeBrindes = quantidadeBrindes;
    }

    public Integer getValorDescontoCompleto() {
        return valorDescontoCompleto;
    }

    public void setValorDescontoCompleto(Integer valorDescontoCompleto) {
        this.valorDescontoCompleto = valorDescontoCompleto;
    }

    public Boolean getDescontoNosItens() {
        return descontoNosItens;
    }

    public void setDescontoNosItens(Boolean descontoNosItens) {
        this.descontoNosItens = descontoNosItens;
    }

    /**
     * Returns the stored list, which may be null, rather than a copy.
     */
    public List<Object> getBeneficiosProduto() {
        return beneficiosProduto;
    }

    public void setBeneficiosProduto(List<Object> beneficiosProduto) {
        this.beneficiosProduto = beneficiosProduto;
    }

    public List<Object> getRegrasPagamento() {
        return regrasPagamento;
    }

    public void setRegrasPagamento(List<Object> regrasPagamento) {
        this.regrasPagamento = regrasPagamento;
    }

    public List<Object> getDevolucoes() {
        return devolucoes;
    }

    public void setDevolucoes(List<Object> devolucoes) {
        this.devolucoes = devolucoes;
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

    /**
     * Gson maps the field, not this getter, so the getter's name does not affect the "IsException"
     * key.
     */
    public Boolean getIsException() {
        return isException;
    }

    public void setIsException(Boolean isException) {
        this.isException = isException;
    }

}
