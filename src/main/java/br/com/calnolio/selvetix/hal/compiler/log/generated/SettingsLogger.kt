/*
 * Wraps a Settings instance and passes every call straight through to it. Each call is logged at
 * trace level on entry, with its arguments collected in a name-to-value map, and again on return,
 * with the result. Return values and exceptions from the wrapped instance are passed back
 * untouched, and a thrown exception leaves only the entry line in the log. The superclass receives
 * the wrapped instance's properties, so both share them.
 */
package br.com.calnolio.selvetix.hal.compiler.log.generated

import android.content.Intent
import android.os.RemoteException
import br.com.calnolio.selvetix.hal.api.settings.CustomButtonAction
import br.com.calnolio.selvetix.hal.api.settings.DeviceInfoBuilder
import br.com.calnolio.selvetix.hal.api.settings.Settings
import br.com.calnolio.selvetix.hal.api.settings.TimeData
import java.util.TimeZone
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SettingsLogger(val original: Settings) : Settings(original.properties) {
    /**
     * This fixed logger name, not the class name, decides where these lines go and whether trace
     * output is enabled.
     */
    private val logger: Logger = LoggerFactory.getLogger("SettingsLogger")

    override fun getDeviceInfoBuilder(): DeviceInfoBuilder {
        logger.trace("{}()", "getDeviceInfoBuilder")
        val r = original.getDeviceInfoBuilder()
        logger.trace("{} = {}", "getDeviceInfoBuilder", r)
        return r
    }

    override fun enableStatusBar(isEnabled: Boolean): Boolean {
        logger.trace("{}({})", "enableStatusBar", mapOf("isEnabled" to isEnabled))
        val r = original.enableStatusBar(isEnabled)
        logger.trace("{} = {}", "enableStatusBar", r)
        return r
    }

    /**
     * A null result is passed back as null and logged as "intentToSelfTestApp = null".
     */
    override fun intentToSelfTestApp(): Intent? {
        logger.trace("{}()", "intentToSelfTestApp")
        val r = original.intentToSelfTestApp()
        logger.trace("{} = {}", "intentToSelfTestApp", r)
        return r
    }

    /**
     * The annotation declares RemoteException for Java callers, and Kotlin callers are not forced
     * to catch it.
     */
    @Throws(RemoteException::class)
    override fun setSelfExamTime(hour: Int, minute: Int, second: Int): Unit {
        // For setSelfExamTime(8, 30, 0) this logs setSelfExamTime({hour=8, minute=30, second=0}).
        // The pairs stay in parameter order because mapOf keeps insertion order.
        logger.trace("{}({})", "setSelfExamTime", mapOf("hour" to hour, "minute" to minute, "second" to second))
        original.setSelfExamTime(hour, minute, second)
        // Unit methods still log a return line, shown as setSelfExamTime = kotlin.Unit, so a
        // missing return line means the wrapped call threw.
        logger.trace("{} = {}", "setSelfExamTime", Unit)
        return 
    }

    @Throws(RemoteException::class)
    override fun getSelfExamTime(): TimeData {
        logger.trace("{}()", "getSelfExamTime")
        val r = original.getSelfExamTime()
        logger.trace("{} = {}", "getSelfExamTime", r)
        return r
    }

    /**
     * Int results come back from the wrapped instance as they are and are logged as plain numbers.
     * This layer gives no meaning to any code.
     */
    override fun surpassPermissionsRequest(appPackage: String): Int {
        logger.trace("{}({})", "surpassPermissionsRequest", mapOf("appPackage" to appPackage))
        val r = original.surpassPermissionsRequest(appPackage)
        logger.trace("{} = {}", "surpassPermissionsRequest", r)
        return r
    }

    override fun addToWhiteList(appPackage: String): Int {
        logger.trace("{}({})", "addToWhiteList", mapOf("appPackage" to appPackage))
        val r = original.addToWhiteList(appPackage)
        logger.trace("{} = {}", "addToWhiteList", r)
        return r
    }

    override fun toggleKeyCodeMenu(enable: Boolean): Boolean {
        logger.trace("{}({})", "toggleKeyCodeMenu", mapOf("enable" to enable))
        val r = original.toggleKeyCodeMenu(enable)
        logger.trace("{} = {}", "toggleKeyCodeMenu", r)
        return r
    }

    override fun toggleWakeupMode(enable: Boolean): Boolean {
        logger.trace("{}({})", "toggleWakeupMode", mapOf("enable" to enable))
        val r = original.toggleWakeupMode(enable)
        logger.trace("{} = {}", "toggleWakeupMode", r)
        return r
    }

    override fun toggleButtonsLight(enable: Boolean): Boolean {
        logger.trace("{}({})", "toggleButtonsLight", mapOf("enable" to enable))
        val r = original.toggleButtonsLight(enable)
        logger.trace("{} = {}", "toggleButtonsLight", r)
        return r
    }

    /**
     * Both setCustomButton overloads log under the same name. Only the map key, action here and
     * packageName in the other overload, tells them apart in the log.
     */
    override fun setCustomButton(action: CustomButtonAction): Boolean {
        logger.trace("{}({})", "setCustomButton", mapOf("action" to action))
        val r = original.setCustomButton(action)
        logger.trace("{} = {}", "setCustomButton", r)
        return r
    }

    override fun setCustomButton(packageName: String): Boolean {
        logger.trace("{}({})", "setCustomButton", mapOf("packageName" to packageName))
        val r = original.setCustomButton(packageName)
        logger.trace("{} = {}", "setCustomButton", r)
        return r
    }

    override fun disableSystemLauncher(): Boolean {
        logger.trace("{}()", "disableSystemLauncher")
        val r = original.disableSystemLauncher()
        logger.trace("{} = {}", "disableSystemLauncher", r)
        return r
    }

    /**
     * The time value is forwarded unchanged, and this wrapper does not interpret its unit.
     */
    override fun setSystemTime(time: Long): Boolean {
        logger.trace("{}({})", "setSystemTime", mapOf("time" to time))
        val r = original.setSystemTime(time)
        logger.trace("{} = {}", "setSystemTime", r)
        return r
    }

    override fun setTimeZone(timeZone: TimeZone): Boolean {
        logger.trace("{}({})", "setTimeZone", mapOf("timeZone" to timeZone))
        val r = original.setTimeZone(timeZone)
        logger.trace("{} = {}", "setTimeZone", r)
        return r
    }

    override fun getTimeZone(): TimeZone {
        logger.trace("{}()", "getTimeZone")
        val r = original.getTimeZone()
        logger.trace("{} = {}", "getTimeZone", r)
        return r
    }

    override fun toggleAutomaticTime(enable: Boolean): Int {
        logger.trace("{}({})", "toggleAutomaticTime", mapOf("enable" to enable))
        val r = original.toggleAutomaticTime(enable)
        logger.trace("{} = {}", "toggleAutomaticTime", r)
        return r
    }

    @Throws(RemoteException::class)
    override fun reboot(): Unit {
        // The return line below is written only if the wrapped reboot() returns.
        logger.trace("{}()", "reboot")
        original.reboot()
        logger.trace("{} = {}", "reboot", Unit)
        return 
    }

    @Throws(RemoteException::class)
    override fun toggleHomeKeyFunction(enable: Boolean): Int {
        logger.trace("{}({})", "toggleHomeKeyFunction", mapOf("enable" to enable))
        val r = original.toggleHomeKeyFunction(enable)
        logger.trace("{} = {}", "toggleHomeKeyFunction", r)
        return r
    }

    override fun toggleNativeFotaUpdate(enable: Boolean): Int {
        logger.trace("{}({})", "toggleNativeFotaUpdate", mapOf("enable" to enable))
        val r = original.toggleNativeFotaUpdate(enable)
        logger.trace("{} = {}", "toggleNativeFotaUpdate", r)
        return r
    }

    /**
     * The path string is forwarded as given, with no check in this wrapper that the file exists.
     */
    override fun setBootAnimation(filePath: String): Int {
        logger.trace("{}({})", "setBootAnimation", mapOf("filePath" to filePath))
        val r = original.setBootAnimation(filePath)
        logger.trace("{} = {}", "setBootAnimation", r)
        return r
    }

    /**
     * The timeout is forwarded without conversion or range check, so 30000 is passed on and logged
     * as timeInMilliseconds=30000.
     */
    override fun setScreenOffTimeout(timeInMilliseconds: Long): Boolean {
        logger.trace("{}({})", "setScreenOffTimeout", mapOf("timeInMilliseconds" to timeInMilliseconds))
        val r = original.setScreenOffTimeout(timeInMilliseconds)
        logger.trace("{} = {}", "setScreenOffTimeout", r)
        return r
    }

}
