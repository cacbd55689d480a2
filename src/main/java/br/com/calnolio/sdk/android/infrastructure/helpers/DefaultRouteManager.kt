/*
 * Moves this process's default network onto a connected network other than the system's active
 * one, and later clears that binding. changeDefaultNetwork scans every network, binds the process
 * to the first suitable one and records the change in interfaceChanged. resetDefaultNetwork reads
 * that flag and unbinds only when it is set. Both use bindProcessToNetwork on Android M and later
 * and the static setProcessDefaultNetwork below it, and both report failure through their return
 * value instead of throwing.
 */
package br.com.calnolio.sdk.android.infrastructure.helpers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import org.slf4j.LoggerFactory

class DefaultRouteManager(private val context: Context) {
    private val logger = LoggerFactory.getLogger("DefaultRouteManager")
    /**
     * Set only after a successful bind and cleared only after a successful unbind; it alone
     * decides whether resetDefaultNetwork does anything.
     */
    private var interfaceChanged = false

    /**
     * Returns (true, info of the bound network) on the first bind that succeeds. It returns
     * (false, null) when no network qualifies, every bind fails or any Throwable is raised.
     */
    fun changeDefaultNetwork(): Pair<Boolean, NetworkInfo?> {
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val allNetworks = connectivityManager.allNetworks

            if (allNetworks != null) {
                for (currentNetwork in allNetworks) {
                    // Networks whose info is null are skipped and do not count as failures.
                    val currentNetworkInfo = connectivityManager.getNetworkInfo(currentNetwork) ?: continue
                    logger.debug("Interface: ${currentNetworkInfo.typeName} | " +
                            "Detailed State: ${currentNetworkInfo.detailedState} | " +
                            "isConnected: ${currentNetworkInfo.isConnected}")

                    if (currentNetworkInfo.isConnected) {
                        val networkType = currentNetworkInfo.type
                        val activeNetwork = connectivityManager.activeNetworkInfo

                        // A connected network qualifies only when its type differs from the active
                        // one's, or when nothing is active. Example: with WiFi active and a mobile
                        // network connected, the process binds to mobile; if WiFi is the only
                        // connected network it is skipped and the result is (false, null).
                        if (activeNetwork == null || networkType != activeNetwork.type) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (connectivityManager.bindProcessToNetwork(currentNetwork)) {
                                    logger.trace("Successfully bind to interface")
                                    logger.debug("Using bindProcessToNetwork")
                                    logger.debug("Default interface changed to ${currentNetworkInfo.typeName}")
                                    this.interfaceChanged = true
                                    // A failed bind falls through to the next network in the loop
                                    // instead of returning.
                                    return Pair(true, currentNetworkInfo)
                                }
                            } else {
                                if (ConnectivityManager.setProcessDefaultNetwork(currentNetwork)) {
                                    logger.trace("Successfully bind to interface")
                                    logger.debug("Using setProcessDefaultNetwork")
                                    logger.debug("Default interface changed to ${currentNetworkInfo.typeName}")
                                    this.interfaceChanged = true
                                    return Pair(true, currentNetworkInfo)
                                }
                                logger.debug("Failed to change default interface")
                            }
                        }
                    }
                }
            }
        } catch (exception: Throwable) {
            logger.debug("Error changing default network: ${exception.message}")
        }
        return Pair(false, null)
    }

    fun resetDefaultNetwork(): Boolean {
        logger.debug("Calling resetDefaultNetwork()")
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Without a prior successful change this returns false and leaves any existing binding
            // untouched.
            if (interfaceChanged) {

                logger.debug("Active network == ${connectivityManager.activeNetworkInfo?.type}")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Passing null removes the per-process binding, so traffic follows the system
                    // default again.
                    if (connectivityManager.bindProcessToNetwork(null)) {
                        logger.debug("Process Default Network == null")
                        logger.trace("Successfully Default interface")
                        logger.debug("Using bindProcessToNetwork")
                        interfaceChanged = false
                        return true
                    }
                } else {
                    if (ConnectivityManager.setProcessDefaultNetwork(null)) {
                        logger.debug("Process Default Network == null")
                        logger.trace("Successfully Default interface")
                        logger.debug("Using bindProcessToNetwork") //TODO: This is not correctly
                        interfaceChanged = false
                        return true
                    }
                    logger.debug("Failed to change default interface")
                }
            }
        } catch (exception: Throwable) {
            logger.debug("Error resetting default network: ${exception.message}")
        }
        return false
    }
}
