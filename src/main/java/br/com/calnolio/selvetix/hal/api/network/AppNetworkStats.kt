package br.com.calnolio.selvetix.hal.api.network

/**
 * Container class used for getting data usage by a specific application
 */
data class AppNetworkStats(val packageName: String,
                           /** Data transfered by the app through WI-FI connection. Tx bytes.*/
                           val wifiTxBytes: Long = -1,
                           /** Data received by the app through WI-FI connection. RX bytes.*/
                           val wifiRxBytes: Long = -1,
                           /** Data transfered by the app through mobile connection. Tx bytes.*/
                           val mobileTxBytes: Long = -1,
                           /** Data received by the app through mobile connection. Rx bytes.*/
                           val mobileRxBytes: Long = -1,
                           /** Data transferd by the app through WI-FI and mobile connection. Tx bytes.*/
                           val totalTxBytes: Long = -1,
                           /** Data received by the app through WI-FI and mobile connection. Rx bytes.*/
                           val totalRxBytes: Long = -1)
