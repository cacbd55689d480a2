/*
 * Holds two Integers, and only IdCampanha carries @SerializedName and @Expose. TipoFinalizador
 * therefore uses its field name as the JSON key, and Gson skips it entirely when fields without
 * @Expose are excluded.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampanhasReshopAtivas {

    @SerializedName("IdCampanha")
    @Expose
    private Integer IdCampanha;
    private Integer TipoFinalizador;

    public Integer getIdCampanha() {
        return IdCampanha;
    }

    public void setIdCampanha(Integer idCampanha) {
        IdCampanha = idCampanha;
    }

    public Integer getTipoFinalizador() {
        return TipoFinalizador;
    }

    public void setTipoFinalizador(Integer tipoFinalizador) {
        TipoFinalizador = tipoFinalizador;
    }
}
