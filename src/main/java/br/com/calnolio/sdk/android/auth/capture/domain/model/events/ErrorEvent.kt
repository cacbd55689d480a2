/*
 * Carries an error code and detail; the time defaults to 0 when omitted.
 */
package br.com.calnolio.sdk.android.auth.capture.domain.model.events

data class ErrorEvent(
    val time: Long = 0,
    val code: String,
    val detail: String
)
