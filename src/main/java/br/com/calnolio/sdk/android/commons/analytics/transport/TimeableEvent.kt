/*
 * Contract for events carrying a Time span and a settable error; createErrorEventByError reads
 * time.end.
 */
package br.com.calnolio.sdk.android.commons.analytics.transport

interface TimeableEvent {
    val time: Time
    var error: Throwable?
}
