/*
 * Pairs a tax identification type, which defaults to CPF, with its number.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

internal data class TaxIdentification(
    val type: TaxIdentificationType = TaxIdentificationType.CPF,
    val number: String = ""
)
