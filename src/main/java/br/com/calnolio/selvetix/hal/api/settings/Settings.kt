/*
 * Declares the device-settings contract that hardware-specific subclasses implement on top of
 * ApiTemplate. Most operations are open with defaults that do nothing and report failure: Boolean
 * ones mostly return false and code-returning ones return -1, so callers can call them on any
 * device without checking support first. Subclasses must supply the device-info builder, the
 * self-exam time reader and the status-bar switch. The enable/disable helpers are final wrappers
 * around the open toggle methods, so overriding one toggle changes both of its helpers.
 */
package br.com.calnolio.selvetix.hal.api.settings

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.os.RemoteException
import br.com.calnolio.selvetix.hal.api.ApiTemplate
import java.util.TimeZone
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class Settings(val properties: Map<String, Any>) : ApiTemplate() {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger("Settings")
    }


    abstract fun getDeviceInfoBuilder(): DeviceInfoBuilder
    /**
     * A new DeviceInfo is built on each call, so every call reruns all of the builder's getters.
     */
    fun retrieveDeviceInfo(): DeviceInfo = getDeviceInfoBuilder().build()

    open fun toggleKeyCodeMenu(enable: Boolean): Boolean = false

    open fun getTimeZone(): TimeZone = TimeZone.getDefault()

    /**
     * Sets the time zone first and, only if that succeeds, the system time.
     */
    fun setSystemTimeAndZone(systemTime: Long, timeZone: TimeZone): Boolean =
        setTimeZone(timeZone) && setSystemTime(systemTime)

    open fun setCustomButton(action: CustomButtonAction): Boolean = false

    open fun setCustomButton(packageName: String): Boolean = false

    /**
     * @return SettingsErrorCode
     */
    open fun surpassPermissionsRequest(appPackage: String): Int = -1

    /**
     * @return SettingsErrorCode
     */
    @Throws(RemoteException::class)
    open fun toggleHomeKeyFunction(enable: Boolean): Int = -1

    /**
     * @return SettingsErrorCode
     */
    open fun toggleNativeFotaUpdate(enable: Boolean): Int = -1


    /**
     * @return SettingsErrorCode
     */
    open fun addToWhiteList(appPackage: String): Int = -1

    open fun disableSystemLauncher(): Boolean = false

    open fun intentToSelfTestApp(): Intent? = null


    /**
     * @return SettingsErrorCode
     */
    open fun setBootAnimation(filePath: String): Int = -1

    /**
     * Unlike most defaults here, this one reports success without doing anything, and
     * toggleWakeupMode below does the same.
     */
    open fun toggleButtonsLight(enable: Boolean): Boolean = true

    open fun toggleWakeupMode(enable: Boolean): Boolean = true

    open fun setSystemTime(time: Long): Boolean = false

    /**
     * Time without input before the screen turns off; false where the device cannot set it.
     */
    open fun setScreenOffTimeout(timeInMilliseconds: Long): Boolean = false

    open fun setTimeZone(timeZone: TimeZone): Boolean = false

    /**
     * The default ignores the call. Minute and second default to 0, so setSelfExamTime(2) means
     * 02:00:00.
     */
    @Throws(RemoteException::class)
    open fun setSelfExamTime(hour: Int, minute: Int = 0, second: Int = 0) {}

    @Throws(RemoteException::class)
    abstract fun getSelfExamTime(): TimeData

    /**
     * Unpacks TimeData into the three-argument overload, so subclasses override only that one.
     */
    @Throws(RemoteException::class)
    fun setSelfExamTime(time: TimeData) = setSelfExamTime(time.hour, time.minute, time.second)

    /**
     * @return SettingsErrorCode
     */
    fun disableAutomaticTime(): Int = toggleAutomaticTime(enable = false)

    fun enableAutomaticTime(): Int = toggleAutomaticTime(enable = true)

    /**
     * Reboots the device through the [PowerManager] of the context stored under "KEY_CONTEXT".
     * Any failure is only logged.
     */
    @Throws(RemoteException::class)
    open fun reboot() {
        // The Context is read from properties under "KEY_CONTEXT". A missing or non-Context entry
        // makes the cast throw, which the catch only logs, so the method returns normally.
        // reboot(null) passes no reason string.
        try {
            ((properties["KEY_CONTEXT"] as Context)
                .getSystemService(Context.POWER_SERVICE) as PowerManager)
                .reboot(null)
        } catch (e: Throwable) {
            logger.error("Error while rebooting: ${e.message}", e)
        }
    }

    /**
     * @return SettingsErrorCode
     */
    @Throws(RemoteException::class)
    fun enableHomeKey(): Int = toggleHomeKeyFunction(enable = true)

    /**
     * @return SettingsErrorCode
     */
    @Throws(RemoteException::class)
    fun disableHomeKey(): Int = toggleHomeKeyFunction(enable = false)

    fun enableKeyCodeMenu(): Boolean = toggleKeyCodeMenu(enable = true)

    fun disableKeyCodeMenu(): Boolean = toggleKeyCodeMenu(enable = false)

    fun enableWakeupMode(): Boolean = toggleWakeupMode(enable = true)

    fun disableWakeupMode(): Boolean = toggleWakeupMode(enable = false)

    fun enableButtonsLight(): Boolean = toggleButtonsLight(enable = true)

    fun disableButtonsLight(): Boolean = toggleButtonsLight(enable = false)

    /**
     * Use [isEnabled] = false to disable
     */
    abstract fun enableStatusBar(isEnabled: Boolean): Boolean

    fun enableStatusBar(): Boolean = enableStatusBar(isEnabled = true)

    fun disableStatusBar(): Boolean = enableStatusBar(isEnabled = false)

    /**
     * This single hook serves both enableAutomaticTime and disableAutomaticTime.
     */
    open fun toggleAutomaticTime(enable: Boolean): Int = -1
}
