/*
 * Serializable bean for a composition item, with plain accessors and no logic, whose unset fields
 * stay null or 0. It holds the product and the operation twice: once as objects and once as the
 * int codes Produto and OperacaoCodigo. Nothing here keeps each code in step with its object, so
 * callers set both themselves. Unlike CombinacaoProdutoItem it has no Valor or VOSequencia.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Item of a composition, sent inside VendaItem and VOProdutoItem; ProdutoPedido and Operacao are
 * cleared before serializing, Produto and OperacaoCodigo keep the item's product and operation codes.
 */
public class ComposicaoProdutoItem implements Serializable {

    private ProdutoPedido ProdutoPedido;
    /**
     * ComposicaoOperacao implements Serializable, so Java serialization of the item does not fail
     * on this field while it is set.
     */
    private ComposicaoOperacao Operacao;
    private int Produto;
    private int OperacaoCodigo;
    /**
     * The getter returns this same list, not a copy, and it is null until setObservacoes runs.
     */
    private ArrayList<Integer> Observacoes;
    private String Observacao;
    private double ValorDesconto;
    /**
     * The promotion codes default to 0, so an item whose codes were never set reads the same as
     * one set to 0.
     */
    private int CodigoPromocao;
    private int CodigoItemPromocao;
    private int CodigoItemPromocaoVO;

    public ProdutoPedido getProdutoPedido() {
        return ProdutoPedido;
    }

    public void setProdutoPedido(ProdutoPedido produtoPedido) {
        ProdutoPedido = produtoPedido;
    }

    public ComposicaoOperacao getOperacao() {
        return Operacao;
    }

    public void setOperacao(ComposicaoOperacao operacao) {
        Operacao = operacao;
    }

    public int getProduto() {
        return Produto;
    }

    public void setProduto(int produto) {
        Produto = produto;
    }

    public int getOperacaoCodigo() {
        return OperacaoCodigo;
    }

    public void setOperacaoCodigo(int operacaoCodigo) {
        OperacaoCodigo = operacaoCodigo;
    }

    public ArrayList<Integer> getObservacoes() {
        return Observacoes;
    }

    public void setObservacoes(ArrayList<Integer> observacoes) {
        Observacoes = observacoes;
    }

    public String getObservacao() {
        return Observacao;
    }

    public void setObservacao(String observacao) {
        Observacao = observacao;
    }

    public double getValorDesconto() {
        return ValorDesconto;
    }

    public void setValorDesconto(double valorDesconto) {
        ValorDesconto = valorDesconto;
    }

    public int getCodigoPromocao() {
        return CodigoPromocao;
    }

    public void setCodigoPromocao(int codigoPromocao) {
        CodigoPromocao = codigoPromocao;
    }

    public int getCodigoItemPromocao() {
        return CodigoItemPromocao;
    }

    public void setCodigoItemPromocao(int codigoItemPromocao) {
        CodigoItemPromocao = codigoItemPromocao;
    }

    public int getCodigoItemPromocaoVO() {
        return CodigoItemPromocaoVO;
    }

    public void setCodigoItemPromocaoVO(int codigoItemPromocaoVO) {
        CodigoItemPromocaoVO = codigoItemPromocaoVO;
    }
}
