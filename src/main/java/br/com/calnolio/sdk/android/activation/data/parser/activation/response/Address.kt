/*
 * Holds a merchant's postal address; every field defaults to an empty string.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

internal data class Address(
    var state: String = "",
    var city: String = "",
    var neighborhood: String = "",
    var street: String = "",
    var number: String = "",
    var complement: String = "",
    var zipCode: String = ""
)
