/*
 * Creates the TransactionApi from an ApiProvider on first call and returns that same instance
 * afterwards, whatever context is passed later.
 */
package br.com.calnolio.selvetix.settings.service.di

import android.content.Context

import br.com.calnolio.selvetix.datacontainer.api.ApiProvider
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionApi

internal object TransactionApiComponent {

    private lateinit var transactionApi: TransactionApi

    fun get(context: Context): TransactionApi {
        if (!::transactionApi.isInitialized) {
            transactionApi = ApiProvider(context).transactionApi
        }

        return transactionApi
    }
}
