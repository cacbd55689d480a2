/*
 * Answers connectivity questions for the SDK and drives recovery when the connection drops. Most
 * queries go straight to ConnectivityManager and TelephonyManager, but currentNetworkItf reuses a
 * cached NetworkInfo that changeDefaultNetwork replaces and resetDefaultNetwork clears. Recovery
 * runs through handleNetworkConnection, which resets the Wi-Fi and mobile managers once. It then
 * polls until a network whose manager ran its reset comes up, the time limit passes or another
 * thread sets abortWaitForConnection. SIM checks may request a cellular network through a shared
 * callback, which stays registered until releaseMobileConnection is called.
 */
package br.com.calnolio.sdk.android.infrastructure.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.telephony.TelephonyManager

import br.com.calnolio.sdk.android.commons.analytics.transport.NetworkInterfaceEnum
import br.com.calnolio.sdk.android.commons.analytics.transport.SimCardStateEnum
import br.com.calnolio.sdk.android.commons.analytics.transport.SimCardStateEnum.ACTIVE
import br.com.calnolio.sdk.android.commons.analytics.transport.SimCardStateEnum.INVALID
import br.com.calnolio.sdk.android.commons.analytics.transport.SimCardStateEnum.NO_CONNECTION
import br.com.calnolio.sdk.android.commons.analytics.transport.SimCardStateEnum.NO_SIM
import br.com.calnolio.sdk.android.infrastructure.helpers.DefaultRouteManager
import br.com.calnolio.sdk.android.infrastructure.helpers.MobileResetManager
import br.com.calnolio.sdk.android.infrastructure.helpers.TimeHelper
import br.com.calnolio.sdk.android.infrastructure.helpers.WifiResetManager

import java.util.concurrent.atomic.AtomicBoolean

import org.slf4j.LoggerFactory

internal class Connectivity (
    private val context: Context,
    private val defaultRouteManager: DefaultRouteManager = DefaultRouteManager(context),
    private val wifiResetManager: WifiResetManager = WifiResetManager(context),
    private val mobileResetManager: MobileResetManager = MobileResetManager(context),
    private val timeHelper: TimeHelper = TimeHelper()
) {

    /**
     * Cached by currentNetworkItf and filled from the active network only while null, so a stored
     * value persists until resetDefaultNetwork clears it or a successful changeDefaultNetwork
     * replaces it.
     */
    private var currentInterface: NetworkInfo? = null

    /**
     * Set once recovery has run; handleNetworkConnection refuses to run again until
     * resetReconnectionAttempt clears it.
     */
    private var reconnectionAttempted = false

    /**
     * Atomic so one thread can stop waitForConnection while it loops on another; the loop never
     * clears it, so after an abort later waits exit on their first pass until it is set back to
     * false.
     */
    private var abortWaitingLoop = AtomicBoolean(false)


    /**
     * Any exception from the service lookup or the network read is reported as not connected.
     */
    fun isConnected(): Boolean {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        } catch (t: Throwable) {
            return false
        }

    }

    /**
     * Returns the interface kind paired with the network operator name, for example
     * (INTERFACE_WIFI, operator name) on Wi-Fi, where the operator is still read; other network
     * types or no network give (null, null).
     */
    val currentNetworkItf: Pair<NetworkInterfaceEnum?, String?> get() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        this.currentInterface = this.currentInterface ?: cm.activeNetworkInfo

        this.currentInterface?.let { networkInfo ->
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                return Pair(NetworkInterfaceEnum.INTERFACE_WIFI, getMobileCarrier())
            } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                return Pair(getMobileNetworkClass(networkInfo.subtype), getMobileCarrier())
            }
        }

        return Pair(null, null)
    }

    /**
     * Maps a telephony subtype to a generation; any subtype not listed, including null, gives
     * null.
     */
    private fun getMobileNetworkClass(subtype: Int?): NetworkInterfaceEnum? {
        return when (subtype) {
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT -> NetworkInterfaceEnum.INTERFACE_2G


            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> NetworkInterfaceEnum.INTERFACE_3G

            TelephonyManager.NETWORK_TYPE_LTE -> NetworkInterfaceEnum.INTERFACE_4G
            else -> null
        }
    }

    /**
     * Null when the telephony service lookup or the read throws.
     */
    private fun getMobileCarrier(): String? {
        try {
            val carrierManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return carrierManager.networkOperatorName
        } catch (t: Throwable) {
            return null
        }
    }

    /**
     * The returned NetworkInfo is cached only on success, so a failed switch leaves
     * currentNetworkItf reporting the previous interface.
     */
    fun changeDefaultNetwork(): Boolean {
        val result = this.defaultRouteManager.changeDefaultNetwork()
        if (result.first) {
            this.currentInterface = result.second
        }
        return result.first

    }

    /**
     * Clears the cache first so the next currentNetworkItf read takes the active network again.
     */
    fun resetDefaultNetwork(): Boolean {
        this.currentInterface = null
        return this.defaultRouteManager.resetDefaultNetwork()
    }

    /**
     * Runs at most one recovery per resetReconnectionAttempt; the flag is set before waiting, so a
     * wait that times out still blocks further attempts.
     */
    fun handleNetworkConnection(): Boolean {
        if (reconnectionAttempted) {
            logger.debug("Reconnection already attempted")
            return false
        } else {
            wifiResetManager.resetProcess()
            mobileResetManager.resetProcess()
            reconnectionAttempted = true
            return waitForConnection()
        }
    }

    fun resetReconnectionAttempt() {
        reconnectionAttempted = false
    }

    /**
     * Backed by the atomic flag so a write from one thread is seen by the waiting loop on another.
     */
    var abortWaitForConnection: Boolean
        get() = abortWaitingLoop.get()
        set(value) = abortWaitingLoop.set(value)

    /**
     * Polls isConnected and compares elapsed timeHelper time against MAX_WAIT_CONNECTION_TIME;
     * with a limit of 45000 and 200 per sleep, about 225 polls run at most if the checks
     * themselves take no time.
     */
    private fun waitForConnection(): Boolean {
        var wait = 0L

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            logger.debug("Initiating waiting for connection process")
            val currentTime = timeHelper.currentTime

            while (wait < MAX_WAIT_CONNECTION_TIME) {
                if (abortWaitingLoop.get()) {
                    logger.debug("Aborting waiting for connection process")
                    break
                } else if (isConnected()) {
                    // A connection counts only if its type matches a manager whose reset ran, so a
                    // network of the other type keeps the loop waiting.
                    if (connectivityManager.activeNetworkInfo?.type == TYPE_WIFI && wifiResetManager.resetProcessExecuted) {
                        logger.debug("Reconnection successful TYPE_WIFI  | Delta time = $wait")
                        return true
                    } else if (connectivityManager.activeNetworkInfo?.type == TYPE_MOBILE && mobileResetManager.resetProcessExecuted) {
                        logger.debug("Reconnection successful TYPE_MOBILE | Delta time = $wait")
                        return true
                    }
                }

                // Elapsed time is measured before the sleep, so the final pass can end up to one
                // sleep past the limit.
                wait = timeHelper.currentTime - currentTime
                timeHelper.sleep(THREAD_SLEEP_TIME)
            }

            return false
    }

    /**
     * A ready SIM is ACTIVE only when a mobile network exists and a cell is registered, otherwise
     * NO_CONNECTION; an absent SIM is NO_SIM and every other state is INVALID.
     */
    fun getSimCardState(): SimCardStateEnum {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        logger.debug("Status simCard : ${telephonyManager.simState}, Operator name : ${telephonyManager.simOperatorName}, networkOperator : ${telephonyManager.networkOperator}, simOperator : ${telephonyManager.simOperator}")

        return when (telephonyManager.simState) {
            TelephonyManager.SIM_STATE_READY -> if(isSimCardRegistered(context)) ACTIVE else NO_CONNECTION
            TelephonyManager.SIM_STATE_ABSENT -> NO_SIM
            else -> INVALID
        }

    }

    /**
     * Both checks must pass; verifyMobileConnection runs first and may register the mobile network
     * callback as a side effect.
     */
    private fun isSimCardRegistered(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (verifyMobileConnection(connectivityManager)) {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (anyCellRegistered(telephonyManager)) {
                return true
            }
        }

        return false
    }

    /**
     * allCellInfo may be null, which counts as no registered cell.
     */
    private fun anyCellRegistered(telephonyManager: TelephonyManager): Boolean {
        val cells = telephonyManager.allCellInfo

        cells?.forEach {
            if (it.isRegistered) {
                return true
            }
        }

        return false
    }

    /**
     * The scan runs right after the request without waiting for the callback, and the request
     * stays active after this returns.
     */
    private fun verifyMobileConnection(connectivityManager: ConnectivityManager): Boolean {
        logger.debug("verifyMobileConnection()")

        requestMobileConnection()

        return anyMobileNetwork(connectivityManager)
    }

    /**
     * True if any known network reports TYPE_MOBILE; networks whose info is null are skipped.
     */
    private fun anyMobileNetwork(connectivityManager: ConnectivityManager): Boolean {
        val networks = connectivityManager.allNetworks

        networks.forEach { network ->
            val info = connectivityManager.getNetworkInfo(network)
            if (info?.type == ConnectivityManager.TYPE_MOBILE) {
                return true
            }
        }

        return false
    }

    /**
     * The isRegistered flag turns repeated calls into no-ops, so the callback is handed to
     * requestNetwork only once until released.
     */
    fun requestMobileConnection() {
        logger.trace("requestMobileConnection()")

        if (mMobileNetworkCallback.isRegistered.not()) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val builder = NetworkRequest.Builder()

            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            connectivityManager.requestNetwork(builder.build(), mMobileNetworkCallback)

            mMobileNetworkCallback.isRegistered = true
            logger.debug("Mobile connection requested")
        }

        logger.trace("requestMobileConnection = {}", mMobileNetworkCallback.isRegistered)
    }

    /**
     * Unregisters only while a request is active, then clears the flag so a later
     * requestMobileConnection can register again.
     */
    fun releaseMobileConnection() {
        logger.trace("releaseMobileConnection()")

        if (mMobileNetworkCallback.isRegistered) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(mMobileNetworkCallback)

            mMobileNetworkCallback.isRegistered = false
            logger.debug("Mobile connection callback unregistered")
        }

        logger.trace("releaseMobileConnection = {}", mMobileNetworkCallback.isRegistered.not())
    }

    /**
     * One callback shared by request and release; its handlers only log, so network changes never
     * alter any field of this class.
     */
    private val mMobileNetworkCallback = object : ConnectivityManager.NetworkCallback() {

        // True from requestNetwork until unregisterNetworkCallback; only requestMobileConnection
        // and releaseMobileConnection change it.
        var isRegistered: Boolean = false

        // Logs the capabilities of every network, not only the one that became available.
        override fun onAvailable(network: Network) {
            logger.trace("requestMobileConnection - onAvailable({})", network)

            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            for (net in cm.allNetworks) {
                val networkCapabilities = cm.getNetworkCapabilities(net)

                logger.trace("onAvailable = {}", networkCapabilities?.toString())
            }
        }

        override fun onLost(network: Network) {
            logger.trace("requestMobileConnection - onLost({})", network)
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            logger.trace("requestMobileConnection - onLosing({})", network)
        }

        override fun onUnavailable() {
            logger.trace("requestMobileConnection - onUnavailable()")
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            logger.trace("requestMobileConnection - onCapabilitiesChanged({}, {})", network, networkCapabilities.toString())
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            logger.trace("requestMobileConnection - onLinkPropertiesChanged({}, {})", network, linkProperties.toString())
        }
    }

    companion object {

        private val logger = LoggerFactory.getLogger("ConnectivityImpl")

        /**
         * Upper bound on elapsed timeHelper time in waitForConnection.
         */
        const val MAX_WAIT_CONNECTION_TIME = 45000L

        /**
         * Pause passed to timeHelper.sleep between polls.
         */
        const val THREAD_SLEEP_TIME = 200L

    }
}
