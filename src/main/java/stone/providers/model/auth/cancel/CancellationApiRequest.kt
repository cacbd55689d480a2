/*
 * Builds a cancellation request from three plain data holders. One object implements the request
 * interface and its device, merchant and transaction interfaces together, so every property
 * forwards to the matching holder.
 */
package stone.providers.model.auth.cancel

import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiCancellationRequest
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiDeviceInfo
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiMerchantInfo
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiTransactionInfo
import java.util.Date

data class CancellationApiRequest(
    val deviceInfoData: DeviceInfo,
    val merchantInfoData: MerchantInfo,
    val transactionInfoData: TransactionInfo
) : ApiCancellationRequest, ApiDeviceInfo, ApiMerchantInfo, ApiTransactionInfo {
    /**
     * Each section getter returns this object, so the nested views share its forwarding properties
     * instead of being separate instances.
     */
    override val transactionInfo: ApiTransactionInfo
        get() = this
    override val merchantInfo: ApiMerchantInfo
        get() = this
    override val deviceInfo: ApiDeviceInfo
        get() = this

    override val serialNumber: String
        get() = deviceInfoData.serialNumber

    override val manufacturer: String
        get() = deviceInfoData.manufacturer

    override val model: String
        get() = deviceInfoData.model

    /**
     * Like the other properties here, this is forwarded on every access rather than copied.
     */
    override val id: String
        get() = merchantInfoData.id

    override val transactionKey: String
        get() = transactionInfoData.transactionKey

    override val initiatorTransactionKey: String
        get() = transactionInfoData.initiatorTransactionKey

    override val isCapture: Boolean
        get() = transactionInfoData.isCapture

    override val amount: String
        get() = transactionInfoData.amount

    override val transactionDateTime: Date
        get() = transactionInfoData.transactionDateTime
}
