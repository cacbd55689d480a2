/*
 * Pairs a product string with a sales-sector string, and the no-arg constructor sets both to "".
 * Both fields are immutable Strings, so clone's shallow copy acts as an independent copy.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import java.io.Serializable;

public class ProdutoInativo implements Cloneable, Serializable {

    public String Produto;
    public String SetorVenda;

    public ProdutoInativo() {
        Produto = "";
        SetorVenda = "";
    }

    public ProdutoInativo(String Produto, String SetorVenda) {
        this.Produto = Produto;
        this.SetorVenda = SetorVenda;
    }

    @Override
    public ProdutoInativo clone() {
        try {
            return (ProdutoInativo) super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
