/*
 * Read-only optional campaign filled by Gson from the keys named in @SerializedName. idCampanha is
 * an Integer, so it stays null when the key is absent.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Optional campaign offered to a Reshop client (ClientModel "CampanhasOpcionais").
 */
public class CampanhasOpcionai {

    @SerializedName("IdCampanha")
    @Expose
    private Integer idCampanha;
    @SerializedName("Nome")
    @Expose
    private String nome;
    @SerializedName("Descricao")
    @Expose
    private String descricao;

    public Integer getIdCampanha() {
        return idCampanha;
    }

    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }
}
