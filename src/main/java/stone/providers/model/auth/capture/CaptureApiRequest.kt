/*
 * Adapts a merchant and a transaction to the capture request interfaces by implementing all three
 * itself and reading each field through to the wrapped values on every access.
 */
package stone.providers.model.auth.capture

import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiMerchantInfo
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiTransactionInfo

data class CaptureApiRequest(private val merchant: MerchantInfo,
                             private val transaction: TransactionInfo) : ApiCaptureRequest, ApiMerchantInfo,
    ApiTransactionInfo {

    /**
     * Both nested views return this same object, so no separate merchant or transaction objects
     * are built.
     */
    override val transactionInfo: ApiTransactionInfo get() = this

    override val merchantInfo: ApiMerchantInfo get() = this

    override val id: String get() = merchant.id

    override val transactionKey: String get() = transaction.transactionKey

    override val amount: String get() = transaction.amount

    override val iccRelatedDataCapture: String? get() = transaction.iccRelatedDataCapture

}
