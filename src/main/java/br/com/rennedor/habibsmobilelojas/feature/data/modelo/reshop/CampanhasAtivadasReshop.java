/*
 * Maps one JSON object into a bean through Gson. Each private field is bound to the exact,
 * case-sensitive key named in its @SerializedName. Each getter and setter pair only reads or
 * replaces its field, with no checks or conversion. Gson builds instances through the implicit
 * no-argument constructor, so field initializers run first, and a key missing from the JSON leaves
 * that initial value in place. Every scalar is a wrapper type, so an absent key reads back as null
 * rather than zero or false. CampanhasBrindeAdicionar maps most of the same keys again with
 * several different Java types.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CampanhasAtivadasReshop {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("TenantId")
    @Expose
    private Integer tenantId;
    @SerializedName("QtdeAtivacoes")
    @Expose
    private Integer qtdeAtivacoes;
    @SerializedName("NomeCampanha")
    @Expose
    private String nomeCampanha;
    @SerializedName("DescricaoCampanha")
    @Expose
    private String descricaoCampanha;
    @SerializedName("DescricaoComercial")
    @Expose
    private String descricaoComercial;
    @SerializedName("OrdemCampanha")
    @Expose
    private Integer ordemCampanha;
    /**
     * Because the type is Object, Gson picks the Java type from the JSON value: a number becomes
     * Double, a string becomes String, an object becomes a LinkedTreeMap, an array becomes an
     * ArrayList, and null stays null. Callers must check with instanceof before casting. The same
     * holds for nomeCampanhaDestino, vencimento and benefitPromocode.
     */
    @SerializedName("Foto")
    @Expose
    private Object foto;
    @SerializedName("Recibo")
    @Expose
    private String recibo;
    @SerializedName("AplicarDescontoNaVenda")
    @Expose
    private Boolean aplicarDescontoNaVenda;
    /**
     * Double accepts fractional JSON numbers such as 12.5. CampanhasBrindeAdicionar reads this key
     * and the other discount and point keys as Integer, where such a value fails to parse.
     */
    @SerializedName("ValorDescontoSubtotal")
    @Expose
    private Double valorDescontoSubtotal;
    @SerializedName("PontosFidelidadeAdicionar")
    @Expose
    private Double pontosFidelidadeAdicionar;
    @SerializedName("NomeCampanhaDestino")
    @Expose
    private Object nomeCampanhaDestino;
    @SerializedName("PercentualDescontoDestino")
    @Expose
    private Double percentualDescontoDestino;
    @SerializedName("ValorDescontoDestino")
    @Expose
    private Double valorDescontoDestino;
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
     * There is no range check here: any whole JSON number within int range is stored as is. A
     * number outside int range, or with a fractional part, makes Gson throw JsonSyntaxException
     * for the whole object.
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
    private Double valorDescontoCompleto;
    @SerializedName("DescontoNosItens")
    @Expose
    private Boolean descontoNosItens;
    /**
     * Starts null and stays null when "BeneficiosProduto" is absent, unlike itens. Each element is
     * deserialized as an untyped Object, so a JSON object element arrives as a map.
     * regrasPagamento and devolucoes behave the same way.
     */
    @SerializedName("BeneficiosProduto")
    @Expose
    private List<Object> beneficiosProduto = null;
    @SerializedName("RegrasPagamento")
    @Expose
    private List<Object> regrasPagamento = null;
    /**
     * Starts as an empty ArrayList, so a response without an "Itens" key still gives getItens() a
     * list to iterate. An explicit JSON null overwrites it with null, so callers cannot count on a
     * non-null list.
     */
    @SerializedName("Itens")
    @Expose
    private List<ItemCampanhaAtivadaReshop> itens = new ArrayList<>();
    @SerializedName("Devolucoes")
    @Expose
    private List<Object> devolucoes = null;
    /**
     * "Result", "Message" and "IsException" are read from the same JSON object as the data fields,
     * so one response carries both. Testing result directly in a condition unboxes it and throws
     * NullPointerException when the key was absent.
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
    @SerializedName("CategoriaCampanha")
    @Expose
    private String categoriaCampanha;

    /**
     * Getters return the field as stored, and for wrapper types null means the key was missing or
     * null in the JSON. Assigning the result to an int unboxes it and throws NullPointerException
     * in that case.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTenantId() {
        return tenantId;
    }

    public void setTenantId(Integer tenantId) {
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

    public String getDescricaoComercial() {
        return descricaoComercial;
    }

    public void setDescricaoComercial(String descricaoComercial) {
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

    public String getRecibo() {
        return recibo;
    }

    public void setRecibo(String recibo) {
        this.recibo = recibo;
    }

    /**
     * Returns the Boolean wrapper, which can be null.
     * Boolean.TRUE.equals(getAplicarDescontoNaVenda()) treats both null and false as false without
     * risking unboxing.
     */
    public Boolean getAplicarDescontoNaVenda() {
        return aplicarDescontoNaVenda;
    }

    public void setAplicarDescontoNaVenda(Boolean aplicarDescontoNaVenda) {
        this.aplicarDescontoNaVenda = aplicarDescontoNaVenda;
    }

    public Double getValorDescontoSubtotal() {
        return valorDescontoSubtotal;
    }

    public void setValorDescontoSubtotal(Double valorDescontoSubtotal) {
        this.valorDescontoSubtotal = valorDescontoSubtotal;
    }

    public Double getPontosFidelidadeAdicionar() {
        return pontosFidelidadeAdicionar;
    }

    public void setPontosFidelidadeAdicionar(Double pontosFidelidadeAdicionar) {
        this.pontosFidelidadeAdicionar = pontosFidelidadeAdicionar;
    }

    public Object getNomeCampanhaDestino() {
        return nomeCampanhaDestino;
    }

    public void setNomeCampanhaDestino(Object nomeCampanhaDestino) {
        this.nomeCampanhaDestino = nomeCampanhaDestino;
    }

    public Double getPercentualDescontoDestino() {
        return percentualDescontoDestino;
    }

    public void setPercentualDescontoDestino(Double percentualDescontoDestino) {
        this.percentualDescontoDestino = percentualDescontoDestino;
    }

    public Double getValorDescontoDestino() {
        return valorDescontoDestino;
    }

    public void setValorDescontoDestino(Double valorDescontoDestino) {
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

    public Double getValorDescontoCompleto() {
        return valorDescontoCompleto;
    }

    public void setValorDescontoCompleto(Double valorDescontoCompleto) {
        this.valorDescontoCompleto = valorDescontoCompleto;
    }

    public Boolean getDescontoNosItens() {
        return descontoNosItens;
    }

    public void setDescontoNosItens(Boolean descontoNosItens) {
        this.descontoNosItens = descontoNosItens;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this object and
     * anything serialized from it afterwards.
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

    /**
     * Can return the initial empty list, a list filled by Gson, or null if the JSON held null or a
     * caller passed null to setItens.
     */
    public List<ItemCampanhaAtivadaReshop> getItens() {
        return itens;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here. Null is accepted.
     */
    public void setItens(List<ItemCampanhaAtivadaReshop> itens) {
        this.itens = itens;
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
     * Gson maps fields, not accessors, so the getter's name has no bearing on the "IsException"
     * key.
     */
    public Boolean getIsException() {
        return isException;
    }

    public void setIsException(Boolean isException) {
        this.isException = isException;
    }

    public String getCategoriaCampanha() {
        return categoriaCampanha;
    }

    public void setCategoriaCampanha(String categoriaCampanha) {
        this.categoriaCampanha = categoriaCampanha;
    }
}
