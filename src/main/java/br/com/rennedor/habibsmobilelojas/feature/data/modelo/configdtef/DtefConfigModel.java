/*
 * Carries a store CNPJ, a URL and a password that Gson maps from the JSON keys CnpjLoja, URL and
 * Senha; the accessors do no checking.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.configdtef;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DtefConfigModel {

    @SerializedName("CnpjLoja")
    @Expose
    private String cnpjLoja;

    /**
     * The SerializedName, not the field name uRL, fixes the JSON key, so renaming the field leaves
     * the JSON unchanged.
     */
    @SerializedName("URL")
    @Expose
    private String uRL;

    @SerializedName("Senha")
    @Expose
    private String senha;

    public String getCnpjLoja() {
        return cnpjLoja;
    }

    public void setCnpjLoja(String cnpjLoja) {
        this.cnpjLoja = cnpjLoja;
    }

    public String getURL() {
        return uRL;
    }

    public void setURL(String uRL) {
        this.uRL = uRL;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }
}
