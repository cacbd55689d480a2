/*
 * Serializable return record with public fields only: document numbers, open-day status, table
 * data, totals, data versions and related text values.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import java.io.Serializable;

public class RecebimentoPreVendaRetorno implements Serializable {


    public String CpfCnpj;
    public String CpfCnpjReshop;
    public String DiaAbertoData;
    public boolean DiaAbertoStatus;
    public boolean GerenciadorAtivo;
    public String MensagemErro;
    public boolean MesaExiste;
    public int QuantidadeClientesMesa;
    public int QuantidadeItensLancados;
    public boolean Retorno;
    public String SituacaoMesa;
    public double TotalCredito;
    /**
     * Boxed Double, so it is null when never set, and unboxing it into a double then throws
     * NullPointerException.
     */
    public Double TotalPontosRegatadosReshop;
    public double TotalProdutosVendidos;
    public int VersaoDados;
    public int VersaoDadosProdutoAlterado;
    public int VersaoDadosProdutoIndisponivel;
    public String Unico;
    public String UnicoPromoCode;
    public String UnicoTransacao;
    public String UnicoValResg;
    public String VlrDesctoReshop;
    public boolean vendaAA;
}
