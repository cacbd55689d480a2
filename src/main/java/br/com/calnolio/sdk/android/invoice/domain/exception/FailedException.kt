/*
 * Throwable whose message is invoiceMsg, which defaults to null.
 */
package br.com.calnolio.sdk.android.invoice.domain.exception

data class FailedException(val invoiceMsg: String? = null) : Throwable(invoiceMsg)
