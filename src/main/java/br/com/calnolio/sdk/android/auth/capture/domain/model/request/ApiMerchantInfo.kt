/*
 * Contract exposing the merchant identifier that a capture request carries.
 */
package br.com.calnolio.sdk.android.auth.capture.domain.model.request

interface ApiMerchantInfo {
    val id: String
}
