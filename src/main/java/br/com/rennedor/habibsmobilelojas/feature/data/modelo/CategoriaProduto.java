/*
 * Links a category code to a product code; Repetir starts as "N" and the other two as empty
 * strings.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

//CATEGORIA x PRODUTO (consPopularGrupoProduto)
public class CategoriaProduto {
    public String CategoriaCodigo = "";
    public String ProdutoCodigo = "";
    public String Repetir = "N";
    public String ExibirTelaVenda = "";
}
