package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The lists Combinacao, Composicao and VO start as null, not empty, so check for null before
 * iterating them.
 */
public class ProdutoPedido implements Cloneable, Serializable {

    public double Valor = 0;
    public ProductModel Produto = null;

    //    float = precisão de 32bits float
    public float Quantidade = 0;

    //    Quantidade fracionada Restaurante
    public String QuantidadeFracionada = "";

    //    Observações selecionadas
    public ArrayList<Observacao> Observacoes = new ArrayList<>();

    //    Observação digitada (frase)
    public String ObservacaoDigitada = "";

    //    Tipo de lancamento do item no pedido
    public String Tipo = "";

    //    Colocar o pedido em espera
    public Boolean ColocarEmEspera = false;

    //    Posição do cliente no APP
    public int positionClient = 0;

    //    ArrayList de CombinacaoProdutoItem
    public ArrayList<CombinacaoProdutoItem> Combinacao = null;

    //    ArrayList de ComposicaoProdutoItem
    public ArrayList<ComposicaoProdutoItem> Composicao = null;

    //    ArrayList de VO
    public ArrayList<VOProdutoItem> VO = null;

    //    Agrupamento
    public Integer Agrupamento = null;
    public String AgrupamentoTipo = "";
    public Float QuantidadePai = 0f;

    //    Promocao
    public int CodigoPromocao = 0;
    public int CodigoPromocaoItem = 0;
    public int CodigoPromocaoItemVO = 0;

    public double ValorDesconto = 0;
    public double ValorPromocao = 0;

    public double ValorInteiro = 0;
    public double ValorDescontoInteiro = 0;

    public int ProdutoIniciouVO = 0;
    public int ProdutoIniciouVOAux = 0;
    public double ValorTotalVO = 0;
    public double ValorDescontoReshop = 0;

    // Índice da configuração de venda orientada atual
    private int indexVO = -1;

    public ProdutoPedido() {
    }

    public ProdutoPedido(Boolean ColocarEmEspera) {
        this.ColocarEmEspera = ColocarEmEspera;
    }

    /**
     * The int quantity is widened to the float Quantidade. Price and promotion fields are copied
     * from the product once, so later changes to the product are not reflected here.
     */
    public ProdutoPedido(ProductModel produto, int quantidade) {
        Valor = produto.ValorFloat;
        Produto = produto;
        Quantidade = quantidade;
        CodigoPromocao = produto._CodigoPromocao;
        CodigoPromocaoItem = produto._CodigoPromocaoItem;
        CodigoPromocaoItemVO = produto._CodigoPromocaoItemVO;
        ValorDesconto = produto._ValorDesconto;
        ValorPromocao = produto._ValorPromocao;
    }

    /**
     * Same copy as the constructor above but with quantity 0. A null produto throws
     * NullPointerException.
     */
    public ProdutoPedido(ProductModel produto) {
        Valor = produto.ValorFloat;
        Produto = produto;
        Quantidade = 0;
        CodigoPromocao = produto._CodigoPromocao;
        CodigoPromocaoItem = produto._CodigoPromocaoItem;
        CodigoPromocaoItemVO = produto._CodigoPromocaoItemVO;
        ValorDesconto = produto._ValorDesconto;
        ValorPromocao = produto._ValorPromocao;
    }


    // Avança para a próxima configuração de venda orientada; retorna null quando não há mais
    public ConfigVO vendaOrientada() {
        // Each call moves indexVO one step before reading. With 2 configurations, calls return
        // item 0, item 1, then null (index 2, which resets to -1), and then item 0
        // again.
        indexVO = indexVO + 1;
        int tamanho = Produto.ConfigVO.size();
        if (tamanho >= 1 && indexVO < tamanho) {
            return Produto.ConfigVO.get(indexVO);
        } else if (indexVO >= tamanho) {
            indexVO = -1;
        }
        return null;
    }

    /**
     * Reads at the current indexVO without moving it. It throws if vendaOrientada has not been
     * called yet (index -1) or if the index is past the end.
     */
    public ConfigVO vendaOrientadaAux() {
        return Produto.ConfigVO.get(indexVO);
    }

    /**
     * A shallow copy: the clone shares Produto, Observacoes and the Combinacao, Composicao and VO
     * lists, and keeps the same indexVO position. Returns null instead of throwing if cloning
     * fails.
     */
    @Override
    public ProdutoPedido clone() {
        try {
            return (ProdutoPedido) super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
