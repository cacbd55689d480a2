/*
 * Holds one Integer bound through Gson to the lowercase key "idCampanha". Key matching is
 * case-sensitive, so a JSON key "IdCampanha" would not fill it.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampanhasJaAtivadas {

    @SerializedName("idCampanha")
    @Expose
    private Integer idCampanha;

    public Integer getIdCampanha() {
        return idCampanha;
    }

    public void setIdCampanha(Integer idCampanha) {
        this.idCampanha = idCampanha;
    }

}
