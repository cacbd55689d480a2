package br.com.calnolio.selvetix.hal.api.network

import java.net.InetSocketAddress

/**
 * Represents a manually configured APN (Access Point Name)
 * @param carrierName service provider
 * @param apn access point address
 * @param user user name to access the APN
 * @param password password to access the APN
 * @param proxy to handle APN data calls
 */
data class ApnInfo @JvmOverloads constructor(val carrierName: String, val apn: String, val user: String, val password: String, val proxy: InetSocketAddress? = null)
