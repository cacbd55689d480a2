package br.com.calnolio.sdk.android.auth.payment.domain.model.request

/**
 * Data of aggregator transaction
 */
interface ApiSponsoredMerchantInfo {
    /**
     * IdentificationRegisteredIdentifier
     */
    val registeredIdentifier: String?

    /**
     * MerchantSponsoredMerchantTaxIdentificationNumber
     */
    val taxIdentificationNumber: String?

    /**
     * MerchantSponsoredMerchantDOAddress/MerchantSponsoredMerchantCategoryCode
     */
    val merchantCategoryCode: String?

    /**
     * MerchantSponsoredMerchantDOAddress/StreetName
     */
    val streetName: String?

    /**
     * MerchantSponsoredMerchantDOAddress/City
     */
    val city: String?

    /**
     * MerchantSponsoredMerchantDOAddress/PostalCode
     */
    val postalAddress: String?
}
