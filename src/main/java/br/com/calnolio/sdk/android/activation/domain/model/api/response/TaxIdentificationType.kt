/*
 * Closed set of the two tax identification kinds that TaxIdentification accepts.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.response

internal enum class TaxIdentificationType { CPF, CNPJ}
