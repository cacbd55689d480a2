/*
 * Holds the SendGrid authorization key in process memory: setApiKey normalizes and stores it, and
 * getApiKey returns it but throws until a non-empty key has been set.
 */
package br.com.calnolio.sdk.android.owl.data.util

import br.com.calnolio.sdk.android.owl.domain.model.ShippingType

internal object KeysUtil {

    private var SENDGRID_API_KEY = ""

    fun getApiKey(shippingType: ShippingType) : String {
        return when(shippingType) {
            ShippingType.SENDGRID_HTML -> {
                if (SENDGRID_API_KEY.isEmpty()) {
                    throw IllegalStateException("Attempting SendGrid API call but did not set api authentication key previously: use OwlProvider.setApiKey with a non empty value")
                }
                SENDGRID_API_KEY
            }
        }
    }

    fun setApiKey(shippingType: ShippingType, key: String) {
        when(shippingType) {
            ShippingType.SENDGRID_HTML -> {
                SENDGRID_API_KEY = validateKeyBearer(key)

            }
            else -> {
                return
            }
        }
    }
    private fun validateKeyBearer(key: String): String {
        // Adds the "Bearer " prefix unless the first seven characters already match it, so "abc"
        // becomes "Bearer abc"; an empty key stays empty, so getApiKey keeps throwing.
        return if(key.take(7)!="Bearer " && key.isNotEmpty()){
            "Bearer $key"
        }
        else {
            key
        }
    }
}
