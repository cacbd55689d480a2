/*
 * Read-only view of a cancellation request, split into reason, device, merchant and transaction
 * parts; CancelParser.marshal hands it to DocumentTag to be written as XML.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser

import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiCancellationReason
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiDeviceInfo
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiMerchantInfo
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiTransactionInfo

internal interface InternalCancellation {
    val cancellationReason: ApiCancellationReason
    val deviceInfo: ApiDeviceInfo
    val merchantInfo: ApiMerchantInfo
    val transactionInfo: ApiTransactionInfo
}
