/*
 * Restarts the mobile data connection by switching data off, waiting in the background until it no
 * longer reports enabled or a time limit passes, and then switching it back on. The data toggle
 * and its status are reached by reflection on TelephonyManager, and each telephony read falls back
 * to a default value when it throws. resetProcessExecuted turns false when resetProcess starts and
 * true when the cycle ends or is skipped, so it can be polled to learn when the reset has
 * finished.
 */
package br.com.calnolio.sdk.android.infrastructure.helpers

import android.content.Context
import android.os.SystemClock
import android.telephony.TelephonyManager
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MobileResetManager(private val context: Context) {
    companion object {
        private const val MAX_WAIT_DISABLING_TIME = 5_000
        private const val THREAD_SLEEP_TIME = 200L
        private val logger: Logger = LoggerFactory.getLogger("MobileResetManager")
    }

    /**
     * Shared between the calling thread and the background task started in resetProcess.
     */
    private val resetProcessState = AtomicBoolean(false)

    val resetProcessExecuted
        get() = resetProcessState.get()

    private fun getMobileSimState(): Int {
        // On failure this stays SIM_STATE_UNKNOWN, which resetProcess treats the same as a SIM
        // being present.
        var simState = TelephonyManager.SIM_STATE_UNKNOWN
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            simState = telephonyManager.simState
        } catch (t: Throwable) {
            logger.debug("Error getting sim state: $t")
        }
        return simState
    }

    private fun getMobileDataState(): Int {
        // On failure this stays DATA_DISCONNECTED, which does not stop a reset from starting.
        var dataState = TelephonyManager.DATA_DISCONNECTED
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            dataState = telephonyManager.dataState
        } catch (t: Throwable) {
            logger.debug("Error getting mobile data state: $t")
        }
        return dataState
    }

    // The data toggle is not part of the public API, so it is reached through reflection
    private fun getMobileDataEnabled(): Boolean {
        // Any Exception yields false, including a missing method or a null result that fails the
        // Boolean cast. A false result ends the wait loop at once.
        var enabled = false
        try {
            val telephonyService = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val method = telephonyService.javaClass.getDeclaredMethod("getDataEnabled")
            enabled = method?.invoke(telephonyService) as Boolean
        } catch (exception: Exception) {
            logger.debug("Error getting mobile data state ", exception)
        }
        return enabled
    }

    private fun setMobileDataEnabled(mobileDataEnabled: Boolean) {
        try {
            val telephonyService = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val method = telephonyService.javaClass.getDeclaredMethod("setDataEnabled", Boolean::class.javaPrimitiveType)
            method?.invoke(telephonyService, mobileDataEnabled)
        } catch (exception: Exception) {
            logger.debug("Error setting mobile data state", exception)
        }
    }

    private fun waitMobileDisabling() {
        val startTime = System.currentTimeMillis()
        var timeWaiting: Long = 0

        // Elapsed time is measured before each 200 ms sleep, so the check lags by one sleep. At
        // 4,990 ms elapsed another round still runs, and the loop stops at roughly 5.4 s.
        while (getMobileDataEnabled() && timeWaiting < MAX_WAIT_DISABLING_TIME) {
            logger.debug("Interface: Mobile | ${"Data State: ${getMobileDataState()} | " +
                    "Enable State ${getMobileDataEnabled()}"}")

            timeWaiting = System.currentTimeMillis() - startTime
            SystemClock.sleep(THREAD_SLEEP_TIME)
        }
    }

    fun resetProcess() {
        resetProcessState.set(false)
        val simState = getMobileSimState()

        // The toggle is skipped when no SIM is inserted or a data connection is already being set
        // up, and the flag is then set at once. Example: an unknown SIM state with data
        // disconnected still goes ahead with the reset.
        if ((simState != TelephonyManager.SIM_STATE_ABSENT) && (getMobileDataState() != TelephonyManager.DATA_CONNECTING)) {
            logger.debug("Initiating mobile network interface reset process")
            setMobileDataEnabled(false)

            // Waiting and re-enabling run on a new single-thread executor, so resetProcess returns
            // right after disabling data.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                waitMobileDisabling()
                setMobileDataEnabled(true)

                resetProcessState.set(true)
            }
        } else {
            resetProcessState.set(true)
        }
    }
}
