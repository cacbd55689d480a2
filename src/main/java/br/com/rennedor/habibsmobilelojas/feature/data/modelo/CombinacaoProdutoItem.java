/*
 * Serializable bean with private fields, plain getters and setters, and no logic; a new instance
 * holds null references and zeros until its setters run. Next to ComposicaoProdutoItem it adds
 * Valor and VOSequencia and has no operation or product-code fields.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Item of a combination, sent inside VendaItem; ProdutoPedido is cleared before serializing.
 */
public class CombinacaoProdutoItem implements Serializable {

    private ProdutoPedido ProdutoPedido;
    /**
     * The getter and setter share this list by reference, so changing the returned list changes
     * the item; it is null until set.
     */
    private ArrayList<Integer> Observacoes;
    private String Observacao;
    /**
     * The price is kept as text while the discount is a double, so a caller must parse Valor
     * before doing arithmetic with both.
     */
    private String Valor;
    private double ValorDesconto;
    /**
     * The three promotion codes and VOSequencia default to 0, and the class cannot tell an unset
     * code from a code set to 0.
     */
    private int CodigoPromocao;
    private int CodigoItemPromocao;
    private int CodigoItemPromocaoVO;
    private int VOSequencia;

    public ProdutoPedido getProdutoPedido() {
        return ProdutoPedido;
    }

    public void setProdutoPedido(ProdutoPedido produtoPedido) {
        ProdutoPedido = produtoPedido;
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

    public String getValor() {
        return Valor;
    }

    public void setValor(String valor) {
        Valor = valor;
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

    public int getVOSequencia() {
        return VOSequencia;
    }

    public void setVOSequencia(int vOSequencia) {
        VOSequencia = vOSequencia;
    }
}
