/*
 * Links one observation code to one product code, both empty by default. The @SerializedName keys
 * equal the field names, so the JSON keys stay the same even if the Java fields are renamed.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//OBSERVACAO x PRODUTO
public class ObservacaoProduto implements Serializable {
    @SerializedName("ObservacaoCodigo")
    public String ObservacaoCodigo = "";
    @SerializedName("ProdutoCodigo")
    public String ProdutoCodigo = "";

    public ObservacaoProduto() {
    }

    public ObservacaoProduto(String observacaoCodigo, String produtoCodigo) {
        ObservacaoCodigo = observacaoCodigo;
        ProdutoCodigo = produtoCodigo;
    }
}
