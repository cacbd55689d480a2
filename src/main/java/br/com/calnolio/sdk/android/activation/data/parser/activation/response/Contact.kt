/*
 * Holds the email and name for a merchant's optional contact, both defaulting empty.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

internal data class Contact(
    var email: String = "",
    var name: String = ""
)
