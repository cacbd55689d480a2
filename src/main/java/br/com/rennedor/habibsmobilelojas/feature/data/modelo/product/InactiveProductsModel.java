/*
 * Holds two string values that Gson binds to the JSON keys Produto and SetorVenda. @Expose keeps
 * both when Gson is set to handle only exposed fields, and Serializable lets instances travel
 * through Java serialization.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InactiveProductsModel implements Serializable {

    @SerializedName("Produto")
    @Expose
    private String produto;

    @SerializedName("SetorVenda")
    @Expose
    private String setorVenda;

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public String getSetorVenda() {
        return setorVenda;
    }

    public void setSetorVenda(String setorVenda) {
        this.setorVenda = setorVenda;
    }
}
