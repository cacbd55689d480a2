/*
 * Reads the stored system configuration outside dependency injection. Each call builds a new
 * DataStore over the platform preferences instance with a fresh CodecEngine. It then loads the
 * CONFIGURACAO_SISTEMA entry and returns one field of it.
 */
package br.com.rennedor.habibsmobilelojas.core.di

import br.com.rennedor.habibsmobilelojas.core.data.datastore.CodecEngine
import br.com.rennedor.habibsmobilelojas.core.data.datastore.DataStore
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema

object SharedPreference
{
    fun provideSharedPreference () : DataStore
    {
        val prefImpl      = DataStore.preferencesInstance()
        val codecEngine   = CodecEngine()
        return DataStore(prefImpl, codecEngine)
    }

    /**
     * Property form of getURL(), read by the Atendimento screens as SharedPreference.URL.
     */
    val URL: String
        @JvmName("getUrlProperty") get() = getURL()

    fun getURL (): String
    {
        val preferences = provideSharedPreference()
        // If get yields null or another type, this unchecked cast throws rather than returning a
        // default.
        val configuracaoSistema = preferences.get("CONFIGURACAO_SISTEMA", ConfiguracaoSistema::class.java) as ConfiguracaoSistema

        return configuracaoSistema.urlWebService
    }

    fun getIdentificacaoDispositivo (): String
    {
        val preferences = provideSharedPreference()
        val configuracaoSistema = preferences.get("CONFIGURACAO_SISTEMA", ConfiguracaoSistema::class.java) as ConfiguracaoSistema

        return configuracaoSistema.identificacaoDispositivo.toString ()
    }
}
