package br.com.calnolio.selvetix.hal.api.network

/**
 * Class that store the Network data.
 * @param simSerialNumber (Optional) Sim Card serial number.
 * @param carrierName Telephony operator name.
 * @param apnName Access Point Name.
 * @param connectionType Network connection type (WIFI, NONE, MOBILE_GPRS, MOBILE_3G, MOBILE_4G).
 * @see NetworkConnectionType
 */
data class NetworkInfo (
        val simSerialNumber: String = "",
        val carrierName: String = "",
        val apnName: String = "",
        val connectionType: NetworkConnectionType
)
