/*
 * Holds a single Integer that Gson reads from or writes to the JSON key "IdCampanha", and it stays
 * null until it is set or deserialized.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampanhaOpcionaisSendReshop {


    @SerializedName("IdCampanha")
    @Expose
    private Integer idCampanha;

    public Integer getIdCampanha() {
        return idCampanha;
    }

    public void setIdCampanha(Integer idCampanha) {
        this.idCampanha = idCampanha;
    }

}
