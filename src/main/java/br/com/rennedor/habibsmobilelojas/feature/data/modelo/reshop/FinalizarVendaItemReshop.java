/*
 * Describes one item with an entry number, product code, combo and linked-entry numbers, amounts
 * and a list of CampanhasReshop. Only three fields carry Gson annotations; the rest are held for
 * other code and follow different Gson rules.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FinalizarVendaItemReshop {

    @SerializedName("NumLancto")
    @Expose
    private Integer numlancto;

    @SerializedName("Produto")
    @Expose
    private Integer produto;
    private int codigoComboPai;
    private int numLanctoPrincipal;
    private int qrLinx;
    private double valorTotalVO;

    @SerializedName("VitVlrDesctoReshop")
    @Expose
    private Double vitVlrDesctoReshop;
    /**
     * Unlike vitVlrDesctoReshop, this Double has no annotations, so the same Gson rules apply, and
     * it reads null until set.
     */
    private Double valorSubTotal;


    /**
     * The field shares its name with its element type; Java resolves the bare name CampanhasReshop
     * in expressions to this field, so static members of that type need a qualified name inside
     * this class.
     */
    private ArrayList<CampanhasReshop> CampanhasReshop;

    /**
     * Returns the stored list itself, not a copy, and null until setCampanhasReshop runs.
     */
    public ArrayList<CampanhasReshop> getCampanhasReshop() {
        return CampanhasReshop;
    }

    public void setCampanhasReshop(ArrayList<CampanhasReshop> campanhasReshop) {
        CampanhasReshop = campanhasReshop;
    }

    public Integer getNumlancto() {
        return numlancto;
    }

    public void setNumlancto(Integer numlancto) {
        this.numlancto = numlancto;
    }

    public Integer getProduto() {
        return produto;
    }

    public void setProduto(Integer produto) {
        this.produto = produto;
    }

    public Double getVitVlrDesctoReshop() {
        return vitVlrDesctoReshop;
    }

    public void setVitVlrDesctoReshop(Double vitVlrDesctoReshop) {
        this.vitVlrDesctoReshop = vitVlrDesctoReshop;
    }

    public Double getValorSubTotal() {
        return valorSubTotal;
    }

    public void setValorSubTotal(Double valorSubTotal) {
        this.valorSubTotal = valorSubTotal;
    }

    public int getNumLanctoPrincipal() {
        return numLanctoPrincipal;
    }

    public void setNumLanctoPrincipal(int numLanctoPrincipal) {
        this.numLanctoPrincipal = numLanctoPrincipal;
    }

    public double getValorTotalVO() {
        return valorTotalVO;
    }

    public void setValorTotalVO(double valorTotalVO) {
        this.valorTotalVO = valorTotalVO;
    }

    public int getCodigoComboPai() {
        return codigoComboPai;
    }

    public void setCodigoComboPai(int codigoComboPai) {
        this.codigoComboPai = codigoComboPai;
    }

    public int getQrLinx() {
        return qrLinx;
    }

    public void setQrLinx(int qrLinx) {
        this.qrLinx = qrLinx;
    }
}
