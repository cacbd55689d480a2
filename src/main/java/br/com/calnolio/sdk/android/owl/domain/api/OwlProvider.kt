/*
 * Public entry point that stores an API key per shipping type and sends a receipt through a new
 * ReceiptRepository, blocking the caller until the result arrives.
 */
package br.com.calnolio.sdk.android.owl.domain.api

import br.com.calnolio.sdk.android.owl.data.repository.ReceiptRepository
import br.com.calnolio.sdk.android.owl.data.util.KeysUtil
import br.com.calnolio.sdk.android.owl.domain.model.OwlResult
import br.com.calnolio.sdk.android.owl.domain.model.ReceiptData
import br.com.calnolio.sdk.android.owl.domain.model.ShippingConfig
import br.com.calnolio.sdk.android.owl.domain.model.ShippingType

import kotlinx.coroutines.runBlocking

object OwlProvider {

    fun setApiKey(shippingType: ShippingType, key: String) {
        KeysUtil.setApiKey(shippingType, key)
    }

    fun sendReceipt(
        shippingConfig: ShippingConfig,
        receiptData: ReceiptData
    ): OwlResult {


        // runBlocking holds the calling thread until the suspending send returns its OwlResult.
        return runBlocking {
            ReceiptRepository().sendReceipt(shippingConfig, receiptData)
        }
    }



}
