/*
 * Network backend with no mobile-data support: it reports no per-app statistics and refuses both
 * toggling mobile data and APN configuration by returning false.
 */
package br.com.calnolio.selvetix.hal.serial.network

import br.com.calnolio.selvetix.hal.api.network.ApnInfo
import br.com.calnolio.selvetix.hal.api.network.AppNetworkStats
import br.com.calnolio.selvetix.hal.api.network.Network

class SerialNetwork(properties: Map<String, Any>) : Network(properties) {
    override fun getAppsNetworkStats(): List<AppNetworkStats> {
        return listOf()
    }

    override fun enableMobileNetwork(isEnabled: Boolean): Boolean {
        return false
    }

    override fun configureApn(apnInfo: ApnInfo): Boolean {
        return false
    }
}
