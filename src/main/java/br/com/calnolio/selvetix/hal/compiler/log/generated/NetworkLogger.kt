/*
 * Wraps a Network implementation so each call is traced at trace level and forwarded to original,
 * built on original's properties. Arguments are logged as a name-to-value map before the call and
 * the result after it, except that connectToWifiNetwork masks the password in its entry line.
 * Boolean, list and nullable results are returned exactly as original gives them.
 */
package br.com.calnolio.selvetix.hal.compiler.log.generated

import br.com.calnolio.selvetix.hal.api.network.ApnInfo
import br.com.calnolio.selvetix.hal.api.network.AppDataUsage
import br.com.calnolio.selvetix.hal.api.network.Network
import br.com.calnolio.selvetix.hal.api.network.NetworkInfo

import java.net.InetSocketAddress

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Delegates every call to [original] and traces its arguments and result.
 */
class NetworkLogger(val original: Network) : Network(original.properties) {
    /**
     * One named logger is used by every method here.
     */
    private val logger: Logger = LoggerFactory.getLogger("NetworkLogger")

    override fun changeWifiNetwork(isEnabled: Boolean): Boolean {
        val f = "changeWifiNetwork"
        logger.trace("{}({})", f, mapOf(
            "isEnabled" to isEnabled,
        ))
        // An exception from original propagates with no result line.
        val ret = original.changeWifiNetwork(isEnabled)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun configureApn(apnInfo: ApnInfo): Boolean {
        val f = "configureApn"
        logger.trace("{}({})", f, mapOf(
            "apnInfo" to apnInfo,
        ))
        val ret = original.configureApn(apnInfo)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    /**
     * The proxy address object is logged through its string form and forwarded as is.
     */
    override fun configureGlobalProxy(proxy: InetSocketAddress): Boolean {
        val f = "configureGlobalProxy"
        logger.trace("{}({})", f, mapOf(
            "proxy" to proxy,
        ))
        val ret = original.configureGlobalProxy(proxy)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun connectToWifiNetwork(ssid: String, password: String): Boolean {
        val f = "connectToWifiNetwork"
        // The password is masked so it never reaches the logs
        logger.trace("{}({})", f, mapOf(
            "ssid" to ssid,
            "password" to "***",
        ))
        // Only the log is masked; original still receives the real password.
        val ret = original.connectToWifiNetwork(ssid, password)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun deleteAllConfiguredNetworks(): Boolean {
        val f = "deleteAllConfiguredNetworks"
        logger.trace("{}()", f)
        val ret = original.deleteAllConfiguredNetworks()
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun enableMobileNetwork(isEnabled: Boolean): Boolean {
        val f = "enableMobileNetwork"
        logger.trace("{}({})", f, mapOf(
            "isEnabled" to isEnabled,
        ))
        val ret = original.enableMobileNetwork(isEnabled)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun getAppDataUsageList(): List<AppDataUsage> {
        val f = "getAppDataUsageList"
        logger.trace("{}()", f)
        // The whole list is written into the result trace through its string form.
        val ret = original.getAppDataUsageList()
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun getNetworkInfo(): NetworkInfo? {
        val f = "getNetworkInfo"
        logger.trace("{}()", f)
        // A null network info is logged and returned as null.
        val ret = original.getNetworkInfo()
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun removeApn(apn: String): Boolean {
        val f = "removeApn"
        logger.trace("{}({})", f, mapOf(
            "apn" to apn,
        ))
        // removeApn passes the name straight through, leaving the lookup to original.
        val ret = original.removeApn(apn)
        logger.trace("{} = {}", f, ret)
        return ret
    }
}
