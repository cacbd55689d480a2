/*
 * Records one connection attempt for analytics in a mutable data class: timing, network
 * availability, host, interface, carrier, error and abort state.
 */
package br.com.calnolio.sdk.android.commons.analytics.transport

data class ConnectionEvent(

    override val time: Time = Time(),

    var hasAnAvailableNetworkInterface: Boolean = false,

    override var error: Throwable? = null,

    var isAborted: Boolean = false,

    var host: String = "",

    var networkInterfaceEnum: NetworkInterfaceEnum? = null,

    var carrier: String = ""

) : TimeableEvent {

    /**
     * Success depends on error alone, so an aborted event with no error still counts as
     * successful.
     */
    val isSuccessful: Boolean
        get() = error == null
}
