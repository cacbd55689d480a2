/*
 * Creates the MerchantApi from an ApiProvider on first call and hands back that same instance for
 * the rest of the process.
 */
package br.com.calnolio.selvetix.settings.service.di

import android.content.Context

import br.com.calnolio.selvetix.datacontainer.api.ApiProvider
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantApi

internal object MerchantApiComponent {

    private lateinit var merchantApi: MerchantApi

    fun get(context: Context): MerchantApi {
        if (!::merchantApi.isInitialized) {
            // Only the first caller's context reaches ApiProvider.
            merchantApi = ApiProvider(context).merchantApi
        }

        return merchantApi
    }
}
