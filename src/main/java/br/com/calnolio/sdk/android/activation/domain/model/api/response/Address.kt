/*
 * Immutable address record in the response model; every part, including number and zipCode, is a
 * String.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.response

internal data class Address(
    val state: String,
    val city: String,
    val neighborhood: String,
    val street: String,
    val number: String,
    val complement: String,
    val zipCode: String
)
