/*
 * Holds a status flag and seven text values that Gson reads from or writes to JSON. Each private
 * field is bound to the JSON key named in its @SerializedName. The getters and setters only read
 * and write those fields, with no checks or conversion. Implementing Serializable lets an instance
 * travel in an Intent extra or a Bundle.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.table.position;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AreaTableModel implements Serializable {
    /**
     * Boxed Boolean: Gson leaves it null when the key is absent, so unboxing it directly would
     * throw a NullPointerException.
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
     * Kept as text, so any arithmetic needs the caller to parse it first.
     */
    @SerializedName("VlrTotal")
    @Expose
    private String vlrTotal;
    /**
     * The JSON key comes from the annotation, so renaming this field leaves the JSON mapping
     * unchanged, but values Java-serialized under the old name would not be restored into it.
     */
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
