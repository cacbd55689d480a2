/*
 * Public-field record of a card sale lookup: card data, client and item counts, totals, day and
 * manager status, and data versions. Nothing is initialized, so Strings start null, numbers start
 * at 0 and booleans start false.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

public class VendaCartaoRetorno {

    public String Cartao;
    public int CartaoPrincipal;
    public int QuantidadeClientesCartao;
    public int QuantidadeItensLancados;
    public double TotalProdutosVendidos;
    public double TotalCredito;
    public String SituacaoCartao;
    public String DiaAbertoData;
    public String MensagemErro;
    public String InfoAdic;
    public boolean DiaAbertoStatus;
    public boolean GerenciadorAtivo;
    public boolean CartaoExiste;
    public boolean Inativo;
    public boolean Retorno;
    public int VersaoDados;
    public int VersaoDadosProdutoAlterado;
    public int VersaoDadosProdutoIndisponivel;
    public String JuntouCartao;

}
