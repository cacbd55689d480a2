/*
 * Gson-mapped promotion entry for one product: a product code, three promotion codes, sale and
 * discount values with Mix variants, and two text fields. Each field's JSON key equals its own
 * name, and access goes through plain getters and setters.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromocaoProduto {

    /**
     * With no explicit constructor, Gson uses the implicit no-arg one. Keys missing from the JSON
     * therefore leave ints and floats at 0 and Strings at null.
     */
    @Expose
    @SerializedName("CodiProd")
    private int CodiProd;

    @Expose
    @SerializedName("CodProm")
    private int CodProm;

    @Expose
    @SerializedName("CodPromItem")
    private int CodPromItem;

    @Expose
    @SerializedName("CodPromItemVO")
    private int CodPromItemVO;

    /**
     * Monetary values are float here. Copying them into double fields widens them but keeps
     * float's rounding, so 0.1f becomes 0.10000000149011612.
     */
    @Expose
    @SerializedName("ValorVenda")
    private float ValorVenda;

    @Expose
    @SerializedName("ValorVendaMix")
    private float ValorVendaMix;

    @Expose
    @SerializedName("Desconto")
    private float Desconto;

    @Expose
    @SerializedName("DescontoMix")
    private float DescontoMix;

    /**
     * Kept as a String rather than a boolean, so callers must compare the text themselves. It is
     * null when the key is absent.
     */
    @Expose
    @SerializedName("RequerSenhaGerente")
    private String RequerSenhaGerente;

    @Expose
    @SerializedName("ExibirTela")
    private String ExibirTela;

    public int getCodiProd() {
        return CodiProd;
    }

    public void setCodiProd(int codiProd) {
        CodiProd = codiProd;
    }

    public int getCodProm() {
        return CodProm;
    }

    public void setCodProm(int codProm) {
        CodProm = codProm;
    }

    public int getCodPromItem() {
        return CodPromItem;
    }

    public void setCodPromItem(int codPromItem) {
        CodPromItem = codPromItem;
    }

    public int getCodPromItemVO() {
        return CodPromItemVO;
    }

    public void setCodPromItemVO(int codPromItemVO) {
        CodPromItemVO = codPromItemVO;
    }

    public float getValorVenda() {
        return ValorVenda;
    }

    public void setValorVenda(float valorVenda) {
        ValorVenda = valorVenda;
    }

    public float getValorVendaMix() {
        return ValorVendaMix;
    }

    public void setValorVendaMix(float valorVendaMix) {
        ValorVendaMix = valorVendaMix;
    }

    public float getDesconto() {
        return Desconto;
    }

    public void setDesconto(float desconto) {
        Desconto = desconto;
    }

    public float getDescontoMix() {
        return DescontoMix;
    }

    public void setDescontoMix(float descontoMix) {
        DescontoMix = descontoMix;
    }

    public String getRequerSenhaGerente() {
        return RequerSenhaGerente;
    }

    public void setRequerSenhaGerente(String requerSenhaGerente) {
        RequerSenhaGerente = requerSenhaGerente;
    }

    public String getExibirTela() {
        return ExibirTela;
    }

    public void setExibirTela(String exibirTela) {
        ExibirTela = exibirTela;
    }
}
