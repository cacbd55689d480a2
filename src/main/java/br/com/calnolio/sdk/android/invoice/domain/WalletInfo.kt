/*
 * Immutable value pairing an authorization string with a provider id; equality compares both.
 */
package br.com.calnolio.sdk.android.invoice.domain

data class WalletInfo(
    val authorization: String,
    val providerId: String
)
