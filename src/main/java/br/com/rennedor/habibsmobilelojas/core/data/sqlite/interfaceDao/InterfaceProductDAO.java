/*
 * Product persistence contract in which every operation takes the target table name. This lets one
 * ProductModel shape be saved, updated, deleted, listed or cleared in a table the caller chooses.
 */
package br.com.rennedor.habibsmobilelojas.core.data.sqlite.interfaceDao;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;

import java.util.List;

public interface InterfaceProductDAO {

    boolean salvarProduto(ProductModel produto,String tabela);

    boolean atualizarProduto(ProductModel produto,String tabela);

    boolean deletarProduto(ProductModel produto,String tabela);

    List<ProductModel> listarProduto(String tabela);

    boolean deleteAll(String tabela);

}
