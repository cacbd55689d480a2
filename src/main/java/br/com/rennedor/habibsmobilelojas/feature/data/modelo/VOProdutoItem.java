/*
 * Serializable item for a VO step, linking codes, a nested ProdutoPedido, observations, level,
 * value, two discount values, quantity, several launch numbers, promotion codes, composition items
 * and a CampanhasReshop list. Every field is private behind a getter and setter pair that reads or
 * writes it directly, with no checks or copying.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;

import java.io.Serializable;
import java.util.ArrayList;

public class VOProdutoItem implements Serializable {

    /**
     * DPICodigo and TRPCodigo are Strings, while the numeric codes further down are ints. All stay
     * null or 0 until set.
     */
    private String DPICodigo;
    private String TRPCodigo;
    /**
     * This field shares its type's name. Inside this class, a bare ProdutoPedido in an expression
     * means this field, because Java prefers a variable over a type when a name could be either.
     */
    private ProdutoPedido ProdutoPedido;
    /**
     * Selected observations are kept as Integer values, separate from the single Observacao text
     * below.
     */
    private ArrayList<Integer> Observacoes;
    private String Observacao;
    private int Nivel;
    private double Valor;
    private double ValorDescontoReshop;
    private double ValorDescontoReshopCompletoCampanha;
    /**
     * float, while Valor and the discounts are double, so multiplying Quantidade by Valor promotes
     * it to double; for example, 1.5f times 10.0 gives 15.0.
     */
    private float Quantidade;
    private String VitEsperaProd;
    /**
     * Three launch numbers are held side by side, and none is derived from another here, so each
     * must be set on its own.
     */
    private int NumeroDoLancamento;
    private int NumLanctoPrincipal;
    private int numeroDoLancamentoAux;
    /**
     * An int code here, unlike ProdutoPedido.Produto, which holds a whole ProductModel.
     */
    private int Produto;
    private int CodigoPromocao;
    private int CodigoItemPromocao;
    private int CodigoItemPromocaoVO;
    private double ValorDesconto;

    private ArrayList<ComposicaoProdutoItem> Composicao;

    /**
     * The same name-over-type rule applies as for ProdutoPedido: a bare CampanhasReshop in an
     * expression here means this list field.
     */
    private ArrayList<CampanhasReshop> CampanhasReshop;

    public int getProduto() {
        return Produto;
    }

    public void setProduto(int produto) {
        Produto = produto;
    }

    public int getNivel() {
        return Nivel;
    }

    public void setNivel(int nivel) {
        Nivel = nivel;
    }

    public double getValor() {
        return Valor;
    }

    public void setValor(double valor) {
        Valor = valor;
    }

    public double getValorDescontoReshop() {
        return ValorDescontoReshop;
    }

    public void setValorDescontoReshop(double valorDescontoReshop) {
        ValorDescontoReshop = valorDescontoReshop;
    }

    public double getValorDescontoReshopCompletoCampanha() {
        return ValorDescontoReshopCompletoCampanha;
    }

    public void setValorDescontoReshopCompletoCampanha(double valorDescontoReshopCompletoCampanha) {
        ValorDescontoReshopCompletoCampanha = valorDescontoReshopCompletoCampanha;
    }

    public float getQuantidade() {
        return Quantidade;
    }

    public void setQuantidade(float quantidade) {
        Quantidade = quantidade;
    }

    public String getDPICodigo() {
        return DPICodigo;
    }

    public void setDPICodigo(String DPICodigo) {
        this.DPICodigo = DPICodigo;
    }

    public String getTRPCodigo() {
        return TRPCodigo;
    }

    public void setTRPCodigo(String TRPCodigo) {
        this.TRPCodigo = TRPCodigo;
    }

    public ProdutoPedido getProdutoPedido() {
        return ProdutoPedido;
    }

    public void setProdutoPedido(ProdutoPedido produtoPedido) {
        ProdutoPedido = produtoPedido;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this item.
     */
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

    public String getVitEsperaProd() {
        return VitEsperaProd;
    }

    public void setVitEsperaProd(String vitEsperaProd) {
        VitEsperaProd = vitEsperaProd;
    }

    public int getNumeroDoLancamento() {
        return NumeroDoLancamento;
    }

    public void setNumeroDoLancamento(int numeroDoLancamento) {
        NumeroDoLancamento = numeroDoLancamento;
    }

    public int getNumLanctoPrincipal() {
        return NumLanctoPrincipal;
    }

    public void setNumLanctoPrincipal(int numLanctoPrincipal) {
        NumLanctoPrincipal = numLanctoPrincipal;
    }

    public int getNumeroDoLancamentoAux() {
        return numeroDoLancamentoAux;
    }

    public void setNumeroDoLancamentoAux(int numeroDoLancamentoAux) {
        this.numeroDoLancamentoAux = numeroDoLancamentoAux;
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

    public double getValorDesconto() {
        return ValorDesconto;
    }

    public void setValorDesconto(double valorDesconto) {
        ValorDesconto = valorDesconto;
    }

    /**
     * Composicao has no starting list, so this returns null until setComposicao runs.
     */
    public ArrayList<ComposicaoProdutoItem> getComposicao() {
        return Composicao;
    }

    public void setComposicao(ArrayList<ComposicaoProdutoItem> composicao) {
        Composicao = composicao;
    }

    public ArrayList<CampanhasReshop> getCampanhasReshop() {
        return CampanhasReshop;
    }

    public void setCampanhasReshop(ArrayList<CampanhasReshop> campanhasReshop) {
        CampanhasReshop = campanhasReshop;
    }
}
