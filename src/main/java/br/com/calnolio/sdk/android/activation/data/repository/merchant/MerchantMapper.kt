/*
 * Converts a domain Merchant into the MerchantCommand that the merchant API saves. It copies
 * identifiers and names, translates the tax-identification type and the card-brand list through
 * the helpers below, and fills absent contact and address data with NO_VALUE_TEXT.
 */
package br.com.calnolio.sdk.android.activation.data.repository.merchant

import br.com.calnolio.selvetix.datacontainer.api.merchant.Address
import br.com.calnolio.selvetix.datacontainer.api.merchant.CardBrand as MerchantCardBrand
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.TaxIdentificationType as TaxIdentificationDataContainerType
import br.com.calnolio.sdk.android.activation.domain.model.api.response.CardBrand
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Merchant
import br.com.calnolio.sdk.android.activation.domain.model.api.response.TaxIdentificationType

/**
 * Missing contact or addressInfo does not make the address null: a merchant without addressInfo
 * yields an Address whose seven fields are all NO_VALUE_TEXT. taxIdentification is read with no
 * null check.
 */
internal fun Merchant.toMerchantCommand(): MerchantCommand {
    val taxIdentification = this.taxIdentification
    val addressInfo = this.addressInfo

    // The acquirer code between address and card brands keeps its default value; the phone
    // number is left empty and the short name repeats the display name.
    return MerchantCommand(
        stoneCode = this.terminalId,
        sak = this.merchantId,
        displayName = this.name,
        affiliationKey = this.affiliationKey,
        mcc = this.mcc,
        taxIdentificationType = taxIdentification.type.toTaxIdentificationDataContainerType(),
        taxIdentificationNumber = taxIdentification.number,
        currencyCode = CURRENCY_CODE_DEFAULT.toString(),
        phoneNumber = NO_VALUE_TEXT,
        email = this.contact?.email ?: NO_VALUE_TEXT,
        shortName = this.name,
        address = Address(
            street = addressInfo?.street ?: NO_VALUE_TEXT,
            number = addressInfo?.number ?: NO_VALUE_TEXT,
            complement = addressInfo?.complement ?: NO_VALUE_TEXT,
            neighborhood = addressInfo?.neighborhood ?: NO_VALUE_TEXT,
            zipCode = addressInfo?.zipCode ?: NO_VALUE_TEXT,
            city = addressInfo?.city ?: NO_VALUE_TEXT,
            state = addressInfo?.state ?: NO_VALUE_TEXT
        ),
        cardBrands = convertCardBrand(this.availableBrands),
        legalName = this.legalName
    )
}

/**
 * Builds a new list that holds, in input order, a MerchantCardBrand with each brand's id,
 * description and type. An empty input gives an empty list.
 */
internal fun convertCardBrand(brands: List<CardBrand>): List<MerchantCardBrand> {
    val convertedList = mutableListOf<MerchantCardBrand>()
    brands.forEach {
        convertedList.add(MerchantCardBrand(it.id, it.description, it.type))
    }
    return convertedList
}

/**
 * The when has no else branch, so the build fails until any new domain constant is mapped here.
 */
private fun TaxIdentificationType.toTaxIdentificationDataContainerType(): TaxIdentificationDataContainerType {
    return when (this) {
        TaxIdentificationType.CPF -> TaxIdentificationDataContainerType.CPF
        TaxIdentificationType.CNPJ -> TaxIdentificationDataContainerType.CNPJ
    }
}

const val CURRENCY_CODE_DEFAULT = 986 // (986 = Brazil)
const val NO_VALUE_TEXT = ""
const val NO_VALUE_INT = 0
