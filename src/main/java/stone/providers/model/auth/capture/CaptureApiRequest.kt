package stone.providers.model.auth.capture

import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiMerchantInfo
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiTransactionInfo

/**
 * One object serves as the capture request and as its merchant and transaction parts, so each
 * getter forwards to the wrapped data.
 */
data class CaptureApiRequest(private val merchantInfo: MerchantInfo,
                             private val transactionInfo: TransactionInfo) : ApiCaptureRequest, ApiMerchantInfo,
    ApiTransactionInfo {

    /**
     * Returns itself, because this class also implements ApiTransactionInfo.
     */
    override fun getTransactionInfo(): ApiTransactionInfo = this

    override fun getMerchantInfo(): ApiMerchantInfo = this

    override fun getId(): String = merchantInfo.id

    override fun getTransactionKey(): String = transactionInfo.transactionKey

    override fun getAmount(): String = transactionInfo.amount

    override fun getIccRelatedDataCapture(): String? = transactionInfo.iccRelatedDataCapture

}
