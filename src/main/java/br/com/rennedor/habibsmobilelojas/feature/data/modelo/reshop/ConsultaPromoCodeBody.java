/*
 * Carries the five string values of a promo-code query, mapped by Gson under the keys named in
 * each @SerializedName.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultaPromoCodeBody {

    @SerializedName("DocumentoFidelidade")
    @Expose
    private String DocumentoFidelidade;

    @SerializedName("Promocode")
    @Expose
    private String Promocode;

    @SerializedName("CodigoLoja")
    @Expose
    private String CodigoLoja;

    @SerializedName("CodigoTerminal")
    @Expose
    private String CodigoTerminal;

    /**
     * DataHora is a plain String that the class neither formats nor validates, so the caller must
     * supply text in the layout the receiver expects.
     */
    @SerializedName("DataHora")
    @Expose
    private String DataHora;

    public String getDocumentoFidelidade() {
        return DocumentoFidelidade;
    }

    public void setDocumentoFidelidade(String documentoFidelidade) {
        DocumentoFidelidade = documentoFidelidade;
    }

    public String getPromocode() {
        return Promocode;
    }

    public void setPromocode(String promocode) {
        Promocode = promocode;
    }

    public String getCodigoLoja() {
        return CodigoLoja;
    }

    public void setCodigoLoja(String codigoLoja) {
        CodigoLoja = codigoLoja;
    }

    public String getCodigoTerminal() {
        return CodigoTerminal;
    }

    public void setCodigoTerminal(String codigoTerminal) {
        CodigoTerminal = codigoTerminal;
    }

    public String getDataHora() {
        return DataHora;
    }

    public void setDataHora(String dataHora) {
        DataHora = dataHora;
    }
}
