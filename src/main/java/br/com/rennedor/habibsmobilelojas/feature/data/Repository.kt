/*
 * Gives the feature layer one entry point for its data, and every call except getInfoTable
 * forwards unchanged to the local source. getInfoTable combines sources: it takes the device
 * identifier from stored configuration and the table number from local state. It then asks the
 * remote source for table info and falls back to the locally held area.
 */
package br.com.rennedor.habibsmobilelojas.feature.data

import br.com.rennedor.habibsmobilelojas.core.di.SharedPreference
import br.com.rennedor.habibsmobilelojas.feature.data.local.LocalDataSource
import br.com.rennedor.habibsmobilelojas.feature.data.remote.RemoteDataSource

class Repository (val local: LocalDataSource,
                  val remote: RemoteDataSource)
{
    suspend fun getConfiguracaoSistema ()
                = local.getConfiguracaoSistema ()

    suspend fun getconfiguracaoDegust ()
                = local.getConfiguracaoDegust ()

    suspend fun resetFlags ()
                = local.resetFlags ()

    fun getStatusAtendimento ()
                = local.getStatusAtendimento ()

    fun getStatusActEmEsperaClose ()
                = local.getStatusActEmEsperaClose ()

    fun getPastaImagens ()
                = local.getPastaImagens ()

    fun getCategoriasAtalhoS ()
                = local.getCategoriasAtalhoS ()

    fun getProdutoPrincipalAtual_2 ()
                = local.getProdutoPrincipalAtual_2 ()

    fun getProdutoPrincipalAtual_1 ()
                = local.getProdutoPrincipalAtual_1 ()

    suspend fun getInfoTable ()
                : String
    {
        val identificacaoDispositivo = SharedPreference.getIdentificacaoDispositivo ()
        // No check is made here, so after local.resetFlags this number is -1.
        val cmesa                    = local.getNumeroDaMesa ()
        // Only the first element is read below; an empty list from the server falls back to the
        // local area.
        val infoTable                = remote.getInfoTable (identificacaoDispositivo, cmesa)

        // uses the locally stored table area when the server sends none
        return infoTable.firstOrNull ()?.vmeArea ?: local.getMesaArea ()
    }
}
