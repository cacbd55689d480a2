/*
 * Defines the request type for a reversion. It restates the four InternalCancellation properties
 * with the Api request types.
 */
package br.com.calnolio.sdk.android.auth.revert.domain.model.request

import br.com.calnolio.sdk.android.auth.cancel.data.parser.InternalCancellation
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiCancellationReason
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiDeviceInfo
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiMerchantInfo
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiTransactionInfo

internal interface ApiReversionRequest : InternalCancellation {

    /**
     * Because the interface extends InternalCancellation, ReversionApiImpl.revert can hand the
     * request to CancellationRepository.cancel as it is.
     */
    override val cancellationReason: ApiCancellationReason
    override val deviceInfo: ApiDeviceInfo
    override val merchantInfo: ApiMerchantInfo
    override val transactionInfo: ApiTransactionInfo
}
