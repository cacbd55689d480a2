/*
 * Pairs a tax identification number string with its TaxIdentificationType.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.response

internal data class TaxIdentification(
    val type: TaxIdentificationType,
    val number: String
)
