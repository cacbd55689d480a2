/*
 * Serializable user with a code, a name, a configuration-change permission and a page URL, each
 * mapped to a JSON key by @SerializedName.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Usuario implements Serializable {

    @SerializedName("codigo")
    public String Codigo;

    @SerializedName("nome")
    public String Nome;

    @SerializedName("alterarConfiguracao")
    public boolean AlterarConfiguracao;

    @SerializedName("URLPagina")
    public String URLPagina;

    /**
     * Gson calls this constructor when it is present, so keys absent from the JSON keep these ""
     * and false defaults instead of null.
     */
    public Usuario() {
        Codigo = "";
        Nome = "";
        AlterarConfiguracao = false;
        URLPagina = "";
    }

    public Usuario(String codigo, String nome, boolean alterarConfiguracao, String URLPagina) {
        this.Codigo = codigo;
        this.Nome = nome;
        this.AlterarConfiguracao = alterarConfiguracao;
        this.URLPagina = URLPagina;
    }

}
