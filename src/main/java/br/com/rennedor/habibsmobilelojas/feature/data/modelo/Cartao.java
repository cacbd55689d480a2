package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

//CARTAO
public class Cartao {
    // CONS_CARTAO fields: Codigo, Situacao ("A" = aberto), ValorTotal and InfoAdic as the server sends them.
    public String Codigo = "";
    public String Situacao = "";
    /**
     * ValorTotal is text in the server's comma-decimal form, not a number.
     */
    public String ValorTotal = "0,00";
    public String InfoAdic = "";
    // Service charge and subtotal of a card being joined (ACTVendaCartaoJuncao).
    public double Taxa = 0;
    /**
     * Taxa and Subtotal are numbers, unlike ValorTotal.
     */
    public double Subtotal = 0;

    public Cartao() {
    }

    public Cartao(String codigo, String situacao, String valorTotal, String infoAdic) {
        Codigo = codigo;
        Situacao = situacao;
        ValorTotal = valorTotal;
        InfoAdic = infoAdic;
    }
}
