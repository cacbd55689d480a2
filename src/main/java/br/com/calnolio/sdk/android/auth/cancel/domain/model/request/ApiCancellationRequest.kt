/*
 * Groups the merchant, device and transaction details needed for one cancellation request.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model.request

interface ApiCancellationRequest {
    val merchantInfo: ApiMerchantInfo
    val deviceInfo: ApiDeviceInfo
    val transactionInfo: ApiTransactionInfo
}
