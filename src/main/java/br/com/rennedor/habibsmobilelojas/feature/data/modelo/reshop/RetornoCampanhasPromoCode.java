/*
 * Receives one campaign as Gson parses it: id, tenant id, name, descriptions, a promo-code flag, a
 * list of product rules, and result, message and exception fields. The Java field names start with
 * capitals, but the JSON keys come from @SerializedName, so renaming a field leaves the mapping
 * unchanged.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RetornoCampanhasPromoCode {

    @SerializedName("Id")
    @Expose
    private Integer Id;
    @SerializedName("TenantId")
    @Expose
    private Integer TenantId;
    @SerializedName("NomeCampanha")
    @Expose
    private String NomeCampanha;
    @SerializedName("DescricaoCampanha")
    @Expose
    private String DescricaoCampanha;
    @SerializedName("DescricaoComercial")
    @Expose
    private String DescricaoComercial;
    /**
     * A primitive boolean, so a missing or null key leaves it false rather than null. Callers
     * cannot tell an absent flag from an explicit false.
     */
    @SerializedName("Promocode")
    @Expose
    private boolean Promocode;


    /**
     * Public, so it can be read or replaced directly as well as through the accessors. It is null
     * when the key is absent.
     */
    @SerializedName("ProdutosRegra")
    @Expose
    public ArrayList<ProdutosRegra> produtosRegra;

    /**
     * Result and IsException are also primitive booleans and default to false when missing, unlike
     * the Boolean wrappers in the activation response.
     */
    @SerializedName("Result")
    @Expose
    private boolean Result;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("IsException")
    @Expose
    private boolean IsException;


    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getTenantId() {
        return TenantId;
    }

    public void setTenantId(Integer tenantId) {
        TenantId = tenantId;
    }

    public String getNomeCampanha() {
        return NomeCampanha;
    }

    public void setNomeCampanha(String nomeCampanha) {
        NomeCampanha = nomeCampanha;
    }

    public String getDescricaoCampanha() {
        return DescricaoCampanha;
    }

    public void setDescricaoCampanha(String descricaoCampanha) {
        DescricaoCampanha = descricaoCampanha;
    }

    public String getDescricaoComercial() {
        return DescricaoComercial;
    }

    public void setDescricaoComercial(String descricaoComercial) {
        DescricaoComercial = descricaoComercial;
    }

    public boolean isPromocode() {
        return Promocode;
    }

    public void setPromocode(boolean promocode) {
        Promocode = promocode;
    }

    public ArrayList<ProdutosRegra> getProdutosRegra() {
        return produtosRegra;
    }

    public void setProdutosRegra(ArrayList<ProdutosRegra> produtosRegra) {
        this.produtosRegra = produtosRegra;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * isException and setException are the accessors for the IsException key.
     */
    public boolean isException() {
        return IsException;
    }

    public void setException(boolean exception) {
        IsException = exception;
    }
}
