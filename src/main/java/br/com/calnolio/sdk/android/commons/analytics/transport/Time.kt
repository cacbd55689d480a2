/*
 * Mutable begin and end timestamps, both zero until assigned; error events read end.
 */
package br.com.calnolio.sdk.android.commons.analytics.transport

data class Time(
    var begin: Long = 0L,
    var end: Long = 0L
)
