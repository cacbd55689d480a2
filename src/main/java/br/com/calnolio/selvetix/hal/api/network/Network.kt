package br.com.calnolio.selvetix.hal.api.network

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import java.net.InetSocketAddress
import org.slf4j.LoggerFactory

/**
 * Provides methods that allows for the management of networks connections.
 */
abstract class Network(val properties: Map<String, Any>) {

    /**
     * Activates or deactivates the mobile network (APN).
     * @return success
     */
    abstract fun enableMobileNetwork(isEnabled: Boolean): Boolean

    /**
     * Configures the APN data
     * @param apnInfo APN data
     */
    abstract fun configureApn(apnInfo: ApnInfo): Boolean

    /**
     * Forces the mobile network activation(APN).
     * @return success
     */
    fun enableMobileNetwork(): Boolean {
        return enableMobileNetwork(true)
    }

    /**
     * Forces the mobile network deactivation(APN).
     * @return success
     */
    fun disableMobileNetwork(): Boolean {
        return enableMobileNetwork(false)
    }

    /**
     * disables or enables the wifi.
     *
     * @param isEnabled set the mode
     * @return success
     */
    open fun changeWifiNetwork(isEnabled: Boolean): Boolean {
        logger.trace("changeWifiNetwork(isEnabled = {})", isEnabled)
        // The context is stored in properties under "KEY_CONTEXT". A missing or wrong entry throws
        // here rather than returning false.
        val context = properties["KEY_CONTEXT"] as Context
        val wifiMgr = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
        var isWifiNetworkEnabled = false
        try {
            wifiMgr.isWifiEnabled = isEnabled
            // The state is read back rather than assumed, so the return value reflects what the
            // manager reports after the request.
            isWifiNetworkEnabled = wifiMgr.wifiState.let {
                it == WifiManager.WIFI_STATE_ENABLED || it == WifiManager.WIFI_STATE_ENABLING
            }
        } catch (e: Exception) {
            logger.error("Error setting wifi state ", e)
            // On failure the radio is forced off and that state is reported, so a caller asking to
            // enable gets false back.
            wifiMgr.isWifiEnabled = false
            isWifiNetworkEnabled = wifiMgr.isWifiEnabled
        }
        logger.trace("changeWifiNetwork = {}", isWifiNetworkEnabled)
        return isWifiNetworkEnabled
    }

    /**
     * Enables the wifi.
     *
     * @return success
     */
    fun enableWifiNetwork(): Boolean {
        return changeWifiNetwork(true)
    }

    /**
     * Disables the wifi.
     *
     * @return success
     */
    fun disableWifiNetwork(): Boolean {
        return changeWifiNetwork(false)
    }


    /**
     * Connects to a wifi network using the provided credentials.
     * @param ssid network name
     * @param password network password
     * @return success
     */
    open fun connectToWifiNetwork(ssid: String, password: String): Boolean {
        logger.trace("connectToWifiNetwork(ssid = {})", ssid)
        // Stays false on Q and later, so callers there always get false back.
        var isConnected = false
        @Suppress("DEPRECATION")
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Not supported from Android Q on
        } else {
            val context = properties["KEY_CONTEXT"] as Context
            val wifiMgr = context.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager

            // Adding or enabling a network needs the radio on, so it is switched on first and left
            // on afterwards.
            if (!wifiMgr.isWifiEnabled) {
                wifiMgr.isWifiEnabled = true
            }

            val wifiConf = WifiConfiguration()
            // WifiConfiguration expects a plain-text SSID and passphrase wrapped in double quotes;
            // unquoted values are read differently.
            wifiConf.SSID = "\"" + ssid + "\""   // Please note the quotes. String should contain ssid in quotes
            wifiConf.preSharedKey = "\"" + password + "\""
            val netId = wifiMgr.addNetwork(wifiConf)

            // Passing true to enableNetwork disables the other configured networks so that this
            // one is chosen. A failed addNetwork yields -1, and enableNetwork then returns false.
            isConnected = wifiMgr.enableNetwork(netId, true)
        }

        logger.trace("connectToWifiNetwork = {}", isConnected)
        return isConnected
    }

    /**
     * Gets network inforamtion.
     * @return network info
     */
    open fun getNetworkInfo(): NetworkInfo? {
        val context = properties["KEY_CONTEXT"] as Context
        val networkInfoManager = NetworkInfoManager(context)
        return networkInfoManager.getNetworkInfo()
    }

    /**
     * Removes APN configuration
     * @param apn to be deleted
     * @return success
     */
    open fun removeApn(apn: String): Boolean {
        // The default does nothing and reports failure; subclasses override it where supported.
        return false
    }

    /**
     * Deletes all networks configurations.
     *
     * Note: Unsupported by Android OS SDK > 29
     * @return success
     */
    open fun deleteAllConfiguredNetworks(): Boolean {
        logger.trace("deleteAllConfiguredNetworks()")
        val networkDeleteResults = ArrayList<Boolean>()
        val context = properties["KEY_CONTEXT"] as Context
        val wifiMgr = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
        var hasDeletedSuccessfully = false
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            val configuredNetworks = wifiMgr.configuredNetworks
            if (configuredNetworks != null) {
                // saveConfiguration is called after every removal, so each deletion is persisted
                // even if a later one fails.
                configuredNetworks.forEach {
                    logger.trace("deleting network: {}", it)
                    networkDeleteResults.add(wifiMgr.removeNetwork(it.networkId))
                    wifiMgr.saveConfiguration()
                }
            }

            // True only when no removal returned false; with no configured networks, or a null
            // list, the list is empty and the result is true.
            hasDeletedSuccessfully = !networkDeleteResults.any { success -> !success }

        } else {
            logger.error("The method doesn't supports Android ${Build.VERSION.SDK_INT} version.")
            return false
        }

        logger.trace("deleteAllConfiguredNetworks = {}", hasDeletedSuccessfully)
        return hasDeletedSuccessfully
    }

    /**
     * Configures the device's global HTTP proxy settings.
     * @param proxy
     * @return success
     */
    open fun configureGlobalProxy(proxy: InetSocketAddress): Boolean {
        // The default does nothing and reports failure; subclasses override it where supported.
        return false
    }

    /**
     * The default has no stats, so getAppDataUsageList returns an empty list unless a subclass
     * overrides this.
     */
    protected open fun getAppsNetworkStats(): List<AppNetworkStats> {
        return emptyList()
    }

    open fun getAppDataUsageList(): List<AppDataUsage> {
        val list = getAppsNetworkStats()
        return list.map { AppDataUsage.transformFrom(it) }
    }

    companion object {
        private val logger = LoggerFactory.getLogger("Network")
    }
}
