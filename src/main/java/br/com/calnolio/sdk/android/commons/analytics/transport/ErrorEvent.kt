/*
 * Immutable error record: timestamp defaulting to zero, a code string, and detail text.
 */
package br.com.calnolio.sdk.android.commons.analytics.transport

data class ErrorEvent(
    val time: Long = 0L,
    val code: String,
    val detail: String
)
