/*
 * Adapts local transaction, merchant and device data plus a cancellation reason into the
 * ApiReversionRequest contract. The class implements the request interface and the three info
 * interfaces itself. Its nested info getters therefore return this, and its field getters read
 * from the matching wrapped data class. Reasons are translated constant by constant into
 * ApiCancellationReason.
 */
package stone.providers.model.auth.revert

import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiCancellationReason
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiDeviceInfo
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiMerchantInfo
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiTransactionInfo
import br.com.calnolio.sdk.android.auth.revert.domain.model.request.ApiReversionRequest

import java.util.Date

data class ReversionApiRequest(
    val transactionData: TransactionInfo,
    val merchantData: MerchantInfo,
    val deviceData: DeviceInfo,
    val reason: CancellationReason
) : ApiReversionRequest, ApiTransactionInfo, ApiMerchantInfo, ApiDeviceInfo {

    /**
     * The request and the transaction, merchant and device views are all this one object, so a
     * caller reading through any of these interfaces sees the same wrapped data.
     */
    override val transactionInfo: ApiTransactionInfo
        get() = this
    override val merchantInfo: ApiMerchantInfo
        get() = this
    override val deviceInfo: ApiDeviceInfo
        get() = this

    /**
     * The when has no else branch, so adding a CancellationReason constant stops compilation until
     * it is mapped here; for example, NOT_FOUND becomes ApiCancellationReason.NOT_FOUND.
     */
    override val cancellationReason: ApiCancellationReason
        get() = when (reason) {
            CancellationReason.CUSTOMER_CANCELLATION -> {
                ApiCancellationReason.CUSTOMER_CANCELLATION
            }
            CancellationReason.UNKNOWN_ERROR -> {
                ApiCancellationReason.UNKNOWN_ERROR
            }
            CancellationReason.SUSPECTED_MALFUNCTION -> {
                ApiCancellationReason.SUSPECTED_MALFUNCTION
            }
            CancellationReason.CARD_REMOVED_BEFORE_COMPLETION -> {
                ApiCancellationReason.CARD_REMOVED_BEFORE_COMPLETION
            }
            CancellationReason.UNABLE_TO_DELIVER_POS -> {
                ApiCancellationReason.UNABLE_TO_DELIVER_POS
            }
            CancellationReason.INVALID_RESPONSE -> {
                ApiCancellationReason.INVALID_RESPONSE
            }
            CancellationReason.TRANSACTION_TIMEOUT -> {
                ApiCancellationReason.TRANSACTION_TIMEOUT
            }
            CancellationReason.ICC_DECLINED -> {
                ApiCancellationReason.ICC_DECLINED
            }
            CancellationReason.NOT_FOUND -> {
                ApiCancellationReason.NOT_FOUND
            }
        }

    /**
     * The initiator key is the key held in TransactionInfo.
     */
    override val initiatorTransactionKey: String
        get() = this.transactionData.key
    override val transactionKey: String
        get() = ""
    override val isCapture: Boolean
        get() = this.transactionData.isCapture
    override val currency: String
        get() = super<ApiTransactionInfo>.currency
    override val amount: String
        get() = transactionData.amount
    override val transactionDateTime: Date
        get() = this.transactionData.transactionDateTime
    /**
     * The merchant id is the only value read from MerchantInfo.
     */
    override val id: String
        get() = this.merchantData.id
    override val serialNumber: String
        get() = this.deviceData.serialNumber
    override val manufacturer: String
        get() = this.deviceData.manufacturer
    override val model: String
        get() = this.deviceData.model

    /**
     * Labels the wrapped values with the interface names transactionInfo, merchantInfo and
     * deviceInfo instead of the constructor parameter names.
     */
    override fun toString(): String =
        "ReversionApiRequest(transactionInfo=$transactionData, merchantInfo=$merchantData, " +
            "deviceInfo=$deviceData, reason=$reason)"
}
