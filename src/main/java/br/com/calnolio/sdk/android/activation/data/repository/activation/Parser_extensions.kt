package br.com.calnolio.sdk.android.activation.data.repository.activation

import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Address as ActivationParserAddress
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.CardBrand
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Contact as ActivationParserContact
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Merchant as ActivationParserMerchant
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Result as ActivationParserResult
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.TaxIdentification
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.TaxIdentificationType
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Address as ApiAddress
import br.com.calnolio.sdk.android.activation.domain.model.api.response.CardBrand as ApiCardBrand
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Contact as ApiContact
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Merchant
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Result as ActivationResult
import br.com.calnolio.sdk.android.activation.domain.model.api.response.TaxIdentification as ApiTaxIdentification
import br.com.calnolio.sdk.android.activation.domain.model.api.response.TaxIdentificationType as ApiTaxIdentificationType

/**
 * The when has no else branch, so it compiles only while Success and Error are the only parser
 * Result subclasses, and a new subclass would need its own branch here.
 */
internal fun ActivationParserResult.toDomainResult(): ActivationResult =
    when (this) {
        is ActivationParserResult.Success -> ActivationResult.Success(merchant.toDomainMerchant())
        is ActivationParserResult.Error -> ActivationResult.Error(reason, additionalInfo)
    }

private fun ActivationParserMerchant.toDomainMerchant() =
    Merchant(
        merchantId = merchantId,
        terminalId = terminalId,
        affiliationKey = affiliationKey,
        name = name,
        taxIdentification = taxIdentification.toDomainTaxIdentification(),
        addressInfo = addressInfo.toDomainAddress(),
        availableBrands = availableBrands.map(CardBrand::toDomainCardBrand),
        mcc = mcc,
        contact = contact.toDomainContact()
    )

private fun TaxIdentification.toDomainTaxIdentification() =
    ApiTaxIdentification(
        type = when (type) {
            TaxIdentificationType.CPF -> ApiTaxIdentificationType.CPF
            TaxIdentificationType.CNPJ -> ApiTaxIdentificationType.CNPJ
        },
        number = number
    )

/**
 * A null contact maps to null rather than to an empty contact, so a missing contact stays missing
 * in the domain model.
 */
private fun ActivationParserContact?.toDomainContact(): ApiContact? =
    if (this == null) {
        null
    } else {
        ApiContact(
            email = email,
            name = name
        )
    }

/**
 * A missing address stays null, in the same way as contact.
 */
private fun ActivationParserAddress?.toDomainAddress(): ApiAddress? =
    if (this == null) {
        null
    } else {
        ApiAddress(
            state = state,
            city = city,
            neighborhood = neighborhood,
            street = street,
            number = number,
            complement = complement,
            zipCode = zipCode
        )
    }

/**
 * Copies id, description and type without conversion, so type is passed through as the parser read
 * it.
 */
private fun CardBrand.toDomainCardBrand() =
    ApiCardBrand(
        id = id,
        description = description,
        type = type
    )
