package br.com.calnolio.selvetix.hal.api.network

/**
 * Available connection types for network management modules.
 */
enum class NetworkConnectionType {

    /**
     * Sets a WI-FI connection as the default connection.
     */
    WIFI,

    /**
     * Sets a mobile GPRS connection as the default connection.
     */
    MOBILE_GPRS,

    /**
     * Sets a mobile 3G connection as the default connection.
     */
    MOBILE_3G,

    /**
     * Sets a mobile 4G connection as the default connection.
     */
    MOBILE_4G,

    /**
     * Sets a LAN connection as the default connection.
     */
    LAN,

    /**
     * There is no connection set as the default connection.
     */
    NONE
}
