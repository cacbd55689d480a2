/*
 * Item record whose launch number, code, description, unit and quantity map to lowercase JSON keys
 * through Gson, plus an unmapped link to a ProdutoPedido. clone returns a shallow copy.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProdutoEspera implements Cloneable {

    @Expose
    @SerializedName("lancamento")
    public int Lancamento = 0;

    @Expose
    @SerializedName("codigo")
    public int Codigo = 0;

    @Expose
    @SerializedName("descricao")
    public String Descricao = "";

    @Expose
    @SerializedName("unidade")
    public String Unidade = "";

    @Expose
    @SerializedName("quantidade")
    public double Quantidade = 0;

    public ProdutoPedido produtoPedido = null;

    public ProdutoEspera() {
    }

    public ProdutoEspera(ProdutoPedido produtoPedido) {
        this.produtoPedido = produtoPedido;
    }

    public ProdutoEspera(int lancamento, int codigo, String descricao, String unidade, double quantidade, ProdutoPedido produtoPedido) {
        this.Lancamento = lancamento;
        this.Codigo = codigo;
        this.Descricao = descricao;
        this.Unidade = unidade;
        this.Quantidade = quantidade;
        this.produtoPedido = produtoPedido;
    }

    /**
     * super.clone copies fields one by one, so the copy shares the same ProdutoPedido object with
     * the original. The catch path returns null.
     */
    @Override
    public ProdutoEspera clone() {
        try {
            return (ProdutoEspera) super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
