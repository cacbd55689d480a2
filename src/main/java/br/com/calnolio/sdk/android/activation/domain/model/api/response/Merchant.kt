/*
 * Merchant record carried by Result.Success, nesting tax identification, nullable address and
 * contact, accepted card brands, and a legalName defaulting to empty.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.response

internal data class Merchant(
    val merchantId: String,
    val terminalId: String,
    val affiliationKey: String,
    val name: String,
    val taxIdentification: TaxIdentification,
    val addressInfo: Address?,
    val availableBrands: List<CardBrand>,
    val mcc : String,
    val contact: Contact?,
    val legalName: String = ""
)
