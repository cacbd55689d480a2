/*
 * Serves local data from two places. The two configuration objects come from the preferences store
 * under fixed keys and are cast to their model types. Status flags, table number and area, image
 * folder, shortcut categories and current products are read straight from the shared Aplicacao
 * instance. resetFlags writes that same instance, so later reads here or through Repository see
 * the cleared values.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.local

import br.com.rennedor.habibsmobilelojas.Aplicacao
import br.com.rennedor.habibsmobilelojas.core.data.datastore.DataStoreContract
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel

class LocalDataSource (val sharedPreferences: DataStoreContract.Local,
                              val aplicacao         : Aplicacao)
{
    fun getConfiguracaoSistema ()
                : ConfiguracaoSistema
    {
        // The cast throws if the stored value is null or of another type, since no default
        // configuration is supplied.
        return sharedPreferences.get("CONFIGURACAO_SISTEMA", ConfiguracaoSistema::class.java) as ConfiguracaoSistema
    }

    fun getConfiguracaoDegust ()
                : ConfiguracaoDegust
    {
        // This uses the same key-and-cast pattern as above, so the CONFIGURACAO_DEGUST entry must
        // already be stored.
        return sharedPreferences.get("CONFIGURACAO_DEGUST", ConfiguracaoDegust::class.java) as ConfiguracaoDegust
    }

    fun getStatusAtendimento ()
                : Boolean
    {
        return aplicacao.emAtendimento
    }

    fun getStatusActEmEsperaClose ()
                : Boolean
    {
        return aplicacao.actEmEsperaClose
    }

    fun getNumeroDaMesa ()
                : Int
    {
        // This holds -1 once resetFlags has run, until the table is set again.
        return aplicacao.mesa
    }

    fun getMesaArea ()
                : String
    {
        return aplicacao.mesaArea
    }

    fun getPastaImagens(): String
    {
        return aplicacao.pastaImagens
    }

    fun getCategoriasAtalhoS(): List<CategoryModel>
    {
        return aplicacao.categoriasAtalhoS
    }

    fun getProdutoPrincipalAtual_2 (): ProductModel?
    {
        return aplicacao.produtoPrincipalAtual_2
    }

    fun getProdutoPrincipalAtual_1 (): ProductModel?
    {
        return aplicacao.produtoPrincipalAtual_1
    }

    /**
     * Clears the shared state in place. Every flag it touches becomes false and
     * taxaServicoAlteradaGerente becomes an empty string. numeroControleTravado, mesa and cartao
     * become -1, while mesaArea and other fields keep their values.
     */
    fun resetFlags ()
    {
        aplicacao.emAtendimento                 = false
        aplicacao.descontoEmAlteracao           = false
        aplicacao.descontoAutorizado            = false
        aplicacao.mesaEmFechamento              = false
        aplicacao.mesaEmFinalizacao             = false
        aplicacao.mesaTaxaEmAlteracao           = false
        aplicacao.cartaoEmFinalizacao           = false
        aplicacao.cartaoEmJuncao                = false
        aplicacao.cartaoTaxaEmAlteracao         = false
        aplicacao.cartaoAlteracaoTaxaAutorizada = false
        aplicacao.cartaoSemTaxaAutorizada       = false
        aplicacao.cartaoTaxaEmAlteracaoSemTaxa  = false
        aplicacao.produtoEmLiberacaoDeDesconto  = false
        aplicacao.produtoLiberarDesconto        = false
        aplicacao.taxaServicoAlteradaGerente    = ""
        aplicacao.vendaEmFinalizacao            = false
        aplicacao.numeroControleTravado         = -1
        aplicacao.mesa                          = -1
        aplicacao.cartao                        = -1
    }
}
