/*
 * Records one send attempt: its connection events, network availability, timing and failure;
 * isSuccessful is true exactly when error is null.
 */
package br.com.calnolio.sdk.android.commons.analytics.transport

data class SendEvent(
    var connectionEventList: List<ConnectionEvent> = emptyList(),
    var hasAnAvailableNetworkInterface: Boolean = false,
    override val time: Time = Time(),
    override var error: Throwable? = null
) : TimeableEvent {

    val isSuccessful: Boolean
        get() = error == null
}
