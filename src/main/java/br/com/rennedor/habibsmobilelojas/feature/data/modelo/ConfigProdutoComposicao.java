/*
 * Links a product to a composition operation with a priority, a repeat flag and a launch count.
 * The single constructor needs all six values, so there is no empty instance.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import java.io.Serializable;

//CONFIGURACAO DE PRODUTO DA COMPOSICAO (consPopularConfigProdutoComposicao)
public class ConfigProdutoComposicao implements Serializable {
    public int Codigo = 0;
    public int CodProduto = 0;
    public int CodOperacao = 0;
    public int Prioridade = 0;
    public String Repetir = "";
    public int QtdeLancto = 0;

    public ConfigProdutoComposicao(int codigo, int codProduto, int codOperacao, int prioridade, String repetir, int qtdeLancto) {
        Codigo = codigo;
        CodProduto = codProduto;
        CodOperacao = codOperacao;
        Prioridade = prioridade;
        Repetir = repetir;
        QtdeLancto = qtdeLancto;
    }
}
