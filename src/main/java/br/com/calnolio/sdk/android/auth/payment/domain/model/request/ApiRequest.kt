package br.com.calnolio.sdk.android.auth.payment.domain.model.request

import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiCard
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.transaction.ApiTransaction

/**
 * Data for payment request
 */
interface ApiRequest {
    /**
     * [ApiAppInfo]
     */
    val appInfo: ApiAppInfo

    /**
     * [ApiCard]
     */
    val card: ApiCard

    /**
     * [ApiEncryptionData]
     */
    val encryptionData: ApiEncryptionData?

    /**
     * [ApiMerchantInfo]
     */
    val merchantInfo: ApiMerchantInfo

    /**
     * [ApiPinPadInfo]
     */
    val pinPadInfo: ApiPinPadInfo

    /**
     * Platform where the message originates, for example
     * Android/iPhone/iPad/PC/MAC/Commodore/Terrigeno
     */
    val platformName: String

    /**
     * [ApiSponsoredMerchantInfo]
     */
    val sponsoredMerchantInfo: ApiSponsoredMerchantInfo?
        get() = null

    /**
     * [ApiTransaction]
     */
    val transaction: ApiTransaction
}
