/*
 * Adapts the domain NetworkApi onto the hal Network, converting the domain ApnInfo into the hal's
 * own ApnInfo type and passing each Boolean result back unchanged.
 */
package br.com.calnolio.selvetix.pal.hal.adapter

import br.com.calnolio.payment.domain.datamodel.ApnInfo
import br.com.calnolio.payment.domain.interfaces.device.NetworkApi
import br.com.calnolio.selvetix.hal.api.network.Network

class NetworkAdapter(private val network: Network) : NetworkApi {
    override fun configureApn(apnInfo: ApnInfo): Boolean {
        return network.configureApn(
            br.com.calnolio.selvetix.hal.api.network.ApnInfo(
                carrierName = apnInfo.carrierName,
                apn = apnInfo.apn,
                user = apnInfo.user,
                password = apnInfo.password
            )
        )
    }

    override fun enableMobileNetwork(isEnabled: Boolean): Boolean {
        return network.enableMobileNetwork(isEnabled)
    }

    override fun removeApn(apn: String?): Boolean {
        // A null apn skips the hal call entirely and reports false.
        return apn?.let { network.removeApn(apn) } ?: false
    }
}
