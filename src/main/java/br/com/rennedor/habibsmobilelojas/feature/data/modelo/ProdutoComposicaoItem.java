/*
 * Plain bean tying one ProductModel to a Tipo string and a ComposicaoOperacao through getters and
 * setters. All three fields stay null until set, and nothing checks what is stored.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;

public class ProdutoComposicaoItem {

    private ProductModel Produto;
    private String Tipo;
    private ComposicaoOperacao Operacao;

    public ProductModel getProduto() {
        return Produto;
    }

    public void setProduto(ProductModel produto) {
        Produto = produto;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public ComposicaoOperacao getOperacao() {
        return Operacao;
    }

    public void setOperacao(ComposicaoOperacao operacao) {
        Operacao = operacao;
    }

}
