/*
 * Binds nine JSON keys to String fields through Gson's @SerializedName, with plain getters and
 * setters and no validation or conversion. It has the same Codigo to CodigoConferencia keys as
 * AreaTableModel, but no StatusRequisicaoPdv flag, and it adds VME_AREA and erro. Serializable
 * lets it be passed in an Intent extra or a Bundle.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.table.position;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InfoTableModel implements Serializable {
    @SerializedName("Codigo")
    @Expose
    private String codigo;
    @SerializedName("Situacao")
    @Expose
    private String situacao;
    @SerializedName("VlrTotal")
    @Expose
    private String vlrTotal;
    @SerializedName("HRAbertura")
    @Expose
    private String hRAbertura;
    @SerializedName("HRConfere")
    @Expose
    private String hRConfere;
    @SerializedName("Area")
    @Expose
    private String area;
    @SerializedName("CodigoConferencia")
    @Expose
    private String codigoConferencia;
    /**
     * Gson matches keys case-sensitively, so the annotation must keep the exact VME_AREA spelling
     * even though the field name differs.
     */
    @SerializedName("VME_AREA")
    @Expose
    private String vmeArea;
    /**
     * Stays null when the JSON carries no "erro" key, as does every field here whose key is
     * absent.
     */
    @SerializedName("erro")
    @Expose
    private String erro;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public String getVlrTotal() {
        return vlrTotal;
    }

    public void setVlrTotal(String vlrTotal) {
        this.vlrTotal = vlrTotal;
    }

    public String getHRAbertura() {
        return hRAbertura;
    }

    public void setHRAbertura(String hRAbertura) {
        this.hRAbertura = hRAbertura;
    }

    public String getHRConfere() {
        return hRConfere;
    }

    public void setHRConfere(String hRConfere) {
        this.hRConfere = hRConfere;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCodigoConferencia() {
        return codigoConferencia;
    }

    public void setCodigoConferencia(String codigoConferencia) {
        this.codigoConferencia = codigoConferencia;
    }

    public String getVmeArea() {
        return vmeArea;
    }

    public void setVmeArea(String vmeArea) {
        this.vmeArea = vmeArea;
    }

    public String getErro() {
        return erro;
    }

    public void setErro(String erro) {
        this.erro = erro;
    }
}
