/*
 * Holds one card-note item as eight public strings, numbers included, each defaulting to empty.
 * The constructor takes them in field order, with qtd going into Quantidade.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

//ITENS NOTA DE CARTÃO
public class ItemCartao {
    public String Lancamento = "";
    public String Codigo = "";
    public String Descricao = "";
    public String Unidade = "";
    public String Valor = "";
    public String Quantidade = "";
    public String Total = "";
    public String Imprimiu = "";

    public ItemCartao() {
    }

    public ItemCartao(String lancamento, String codigo, String descricao, String unidade, String valor, String qtd, String total, String imprimiu) {
        Lancamento = lancamento;
        Codigo = codigo;
        Descricao = descricao;
        Unidade = unidade;
        Valor = valor;
        Quantidade = qtd;
        Total = total;
        Imprimiu = imprimiu;
    }
}
