/*
 * Input for saving a merchant through MerchantApi.saveMerchant, bundling its Address and card
 * brands.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantContract.DEFAULT_ACQUIRER_CODE

/**
 * Because legalName follows parameters that have defaults, a caller relying on the acquirerCode or
 * cardBrands defaults must pass legalName by name; acquirerCode otherwise falls back to
 * MerchantContract.DEFAULT_ACQUIRER_CODE.
 */
data class MerchantCommand(

    val stoneCode: String,
    val sak: String,
    val displayName: String,
    val affiliationKey: String,
    val mcc: String,
    val taxIdentificationType: TaxIdentificationType,
    val taxIdentificationNumber: String,
    val currencyCode: String,
    val phoneNumber: String,
    val email: String,

    @Deprecated("Use displayName instead", ReplaceWith("displayName"))
    val shortName: String,

    val address: Address,

    val acquirerCode: String = DEFAULT_ACQUIRER_CODE,

    val cardBrands: List<CardBrand> = emptyList(),

    val legalName: String

)
