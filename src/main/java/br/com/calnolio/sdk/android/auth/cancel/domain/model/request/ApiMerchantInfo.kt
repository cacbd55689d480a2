/*
 * Identifies the merchant for a cancellation request by a single string id.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model.request

interface ApiMerchantInfo {
    val id: String
}
