/*
 * Restarts WiFi by turning it off, waiting on a background thread until the state reads disabled
 * or about five seconds pass, and then turning it back on. resetProcessExecuted reads an atomic
 * flag that is cleared when resetProcess starts and set when the cycle ends or is skipped. Errors
 * from WifiManager are logged and swallowed.
 */
package br.com.calnolio.sdk.android.infrastructure.helpers

import android.content.Context
import android.net.wifi.WifiManager
import android.os.SystemClock
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class WifiResetManager(private val context: Context) {
    companion object {
        private const val MAX_WAIT_DISABLING_TIME = 5_000
        private const val THREAD_SLEEP_TIME = 200L
        private val logger: Logger = LoggerFactory.getLogger("WifiResetManager")
    }

    private val resetProcessState = AtomicBoolean(false)

    val resetProcessExecuted
        get() = resetProcessState.get()

    /**
     * Returns WIFI_STATE_UNKNOWN when the service call throws, and resetProcess treats that as not
     * enabled.
     */
    private fun getWifiState() = try {
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        manager.wifiState
    } catch (error: Throwable) {
        logger.debug("Error getting wifi state: ${error.message}")
        WifiManager.WIFI_STATE_UNKNOWN
    }

    private fun setWifiEnabled(enabled: Boolean) {
        try {
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
                as WifiManager
            manager.isWifiEnabled = enabled
        } catch (exception: Throwable) {
            logger.debug("Error setting wifi enabled: ${exception.message}")
        }
    }

    private fun waitWifiDisabling() {
        val startTime = System.currentTimeMillis()
        var timeWaiting: Long = 0

        // The 5,000 ms limit is checked against time measured before each 200 ms sleep, so the
        // wait can run about 400 ms past it.
        while (getWifiState() != WifiManager.WIFI_STATE_DISABLED && timeWaiting < MAX_WAIT_DISABLING_TIME) {
            logger.debug("Interface: WIFI | ${"Enable State: ${getWifiState()} "}")
            timeWaiting = System.currentTimeMillis() - startTime
            SystemClock.sleep(THREAD_SLEEP_TIME)
        }
    }

    fun resetProcess() {
        resetProcessState.set(false)
        // Only WIFI_STATE_ENABLED triggers a reset. The enabling, disabling, disabled and unknown
        // states mark the process done immediately.
        val isWifiEnabled = getWifiState().equals(WifiManager.WIFI_STATE_ENABLED)

        if (isWifiEnabled) {
            logger.debug("Initiating wifi network interface reset process")
            setWifiEnabled(false)

            // The caller returns right after WiFi is switched off, while the wait and the
            // re-enable run on this executor.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                waitWifiDisabling()
                setWifiEnabled(true)
                resetProcessState.set(true)
            }
        } else {
            resetProcessState.set(true)
        }
    }
}
