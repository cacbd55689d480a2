/*
 * Maps the same eight JSON keys, with the same types, as AreaTableModel: a boxed
 * StatusRequisicaoPdv flag plus seven text fields bound by @SerializedName. The fields are reached
 * through plain getters and setters. The two classes share no supertype, so a key added to one is
 * not present in the other. Serializable lets an instance travel in an Intent extra or a Bundle.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.table.position;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReturnPutTableAreaModel implements Serializable {
    /**
     * A missing key leaves this null, so check for null before unboxing it.
     */
    @SerializedName("StatusRequisicaoPdv")
    @Expose
    private Boolean statusRequisicaoPdv;
    @SerializedName("Codigo")
    @Expose
    private String codigo;
    @SerializedName("Situacao")
    @Expose
    private String situacao;
    /**
     * Held as text, so Gson parses no number here and callers must convert it themselves.
     */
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

    public Boolean getStatusRequisicaoPdv() {
        return statusRequisicaoPdv;
    }

    public void setStatusRequisicaoPdv(Boolean statusRequisicaoPdv) {
        this.statusRequisicaoPdv = statusRequisicaoPdv;
    }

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
}
