/*
 * Mutable contact record whose email and name default to empty strings.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.response

internal data class Contact(
    var email: String = "",
    var name: String = ""
)
