/*
 * Serializable state for receiving a pre-sale: a success flag with an error message, consulted
 * items, an order code, products to add, the server return, and flags for changes, existeVO and
 * existReshop. Getters and setters read and write the fields directly.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;

import java.io.Serializable;
import java.util.ArrayList;

public class RecebimentoPreVendaModel implements Serializable {

    private boolean retorno;
    private String mensagemErro;
    /**
     * Null until set; unlike addProduto, it gets no starting list.
     */
    private ArrayList<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel;

    private int codigoPedido;

    /**
     * Starts as an empty list. getAddProduto returns this same list, so items a caller adds land
     * in this model.
     */
    private ArrayList<ProdutoPedido> addProduto = new ArrayList<>();
    /**
     * Read and written through getRecebimentoAARetorno and setRecebimentoAARetorno. No accessor
     * uses this field's own name.
     */
    private RecebimentoPreVendaRetorno recebimentoPreVendaRetorno;

    private boolean alteracaoRecebimento;

    /**
     * Excluded items are held as one String rather than a list, and it is null until set.
     */
    private String itensExcluidos;

    /**
     * Booleans here default to false, so a model that was never set up reports existeVO and
     * existReshop as false.
     */
    private boolean existeVO;

    private boolean existReshop;

    public boolean isRetorno() {
        return retorno;
    }

    public void setRetorno(boolean retorno) {
        this.retorno = retorno;
    }

    public String getMensagemErro() {
        return mensagemErro;
    }

    public void setMensagemErro(String mensagemErro) {
        this.mensagemErro = mensagemErro;
    }

    public ArrayList<RetornoConsItensPreVendaModel> getRetornoConsItensPreVendaModel() {
        return retornoConsItensPreVendaModel;
    }

    public void setRetornoConsItensPreVendaModel(ArrayList<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel) {
        this.retornoConsItensPreVendaModel = retornoConsItensPreVendaModel;
    }

    public int getCodigoPedido() {
        return codigoPedido;
    }

    public void setCodigoPedido(int codigoPedido) {
        this.codigoPedido = codigoPedido;
    }

    public ArrayList<ProdutoPedido> getAddProduto() {
        return addProduto;
    }

    public void setAddProduto(ArrayList<ProdutoPedido> addProduto) {
        this.addProduto = addProduto;
    }

    public RecebimentoPreVendaRetorno getRecebimentoAARetorno() {
        return recebimentoPreVendaRetorno;
    }

    public void setRecebimentoAARetorno(RecebimentoPreVendaRetorno recebimentoPreVendaRetorno) {
        this.recebimentoPreVendaRetorno = recebimentoPreVendaRetorno;
    }

    public boolean isAlteracaoRecebimento() {
        return alteracaoRecebimento;
    }

    public void setAlteracaoRecebimento(boolean alteracaoRecebimento) {
        this.alteracaoRecebimento = alteracaoRecebimento;
    }

    public String getItensExcluidos() {
        return itensExcluidos;
    }

    public void setItensExcluidos(String itensExcluidos) {
        this.itensExcluidos = itensExcluidos;
    }

    public boolean isExisteVO() {
        return existeVO;
    }

    public void setExisteVO(boolean existeVO) {
        this.existeVO = existeVO;
    }

    public boolean isExistReshop() {
        return existReshop;
    }

    public void setExistReshop(boolean existReshop) {
        this.existReshop = existReshop;
    }
}
