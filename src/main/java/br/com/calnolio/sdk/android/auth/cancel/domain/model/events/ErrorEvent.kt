/*
 * Holds an error code and detail, with time defaulting to zero.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model.events

data class ErrorEvent(
    val time: Long = 0,
    val code: String,
    val detail: String
)
