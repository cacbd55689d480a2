/*
 * Declares the two tax identification types, CPF and CNPJ, as enum constants.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

enum class TaxIdentificationType {
    CPF,
    CNPJ
}
