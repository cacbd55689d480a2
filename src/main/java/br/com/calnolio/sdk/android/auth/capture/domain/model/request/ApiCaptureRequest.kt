/*
 * Contract for a capture request: the transaction details plus the merchant they belong to.
 */
package br.com.calnolio.sdk.android.auth.capture.domain.model.request

interface ApiCaptureRequest {
    val transactionInfo: ApiTransactionInfo
    val merchantInfo: ApiMerchantInfo
}
