/*
 * Holds one error's time, code and detail; time defaults to zero.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.events

data class ErrorEvent(
    val time: Long = 0L,
    val code: String,
    val detail: String
)
