/*
 * Holds a merchant's identifiers, tax data, address, accepted brands and contact, as carried by a
 * successful activation result.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

internal data class Merchant(
    var merchantId: String = "",
    var terminalId: String = "",
    var affiliationKey: String = "",
    var name: String = "",
    var mcc: String = "0",
    var taxIdentification: TaxIdentification = TaxIdentification(),
    var addressInfo: Address? = null,
    var availableBrands: List<CardBrand> = emptyList(),
    var contact: Contact? = null
)
