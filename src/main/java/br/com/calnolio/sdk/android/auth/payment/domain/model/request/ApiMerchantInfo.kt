package br.com.calnolio.sdk.android.auth.payment.domain.model.request

/**
 * Payment merchant info
 */
interface ApiMerchantInfo {
    /**
     * Merchant id [String]
     */
    val id: String

    /**
     * Merchant name [String]
     */
    val shortName: String
}
