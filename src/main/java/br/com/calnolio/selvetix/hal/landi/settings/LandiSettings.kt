/*
 * Adapts the Settings abstraction to a terminal service reached through a device helper that hands
 * out UDeviceManager, USetting and UKeyboard bindings. The constructor first records which
 * operations this platform cannot perform, then initialises the helper; if that fails, the
 * self-exam time calls are also marked unsupported, and those two methods check the list before
 * calling the service. The service handles are resolved lazily on first use, so construction does
 * not bind them. Device details come from one DeviceInfo snapshot, taken each time a builder is
 * requested. Clock, time zone and screen-timeout setters report failure as false instead of
 * throwing.
 */
package br.com.calnolio.selvetix.hal.landi.settings

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.RemoteException
import br.com.calnolio.selvetix.hal.api.settings.DeviceInfoBuilder
import br.com.calnolio.selvetix.hal.api.settings.ReaderPosition
import br.com.calnolio.selvetix.hal.api.settings.Settings
import br.com.calnolio.selvetix.hal.api.settings.TimeData
import br.com.calnolio.selvetix.hal.landi.helper.DeviceHelperComponent
import com.alnolix.lar.apos.DeviceHelper
import com.brirara.apiservice.aidl.data.StringValue
import com.brirara.apiservice.aidl.device.DeviceInfo
import com.brirara.apiservice.aidl.device.UDeviceManager
import com.brirara.apiservice.aidl.system.keyboard.UKeyboard
import com.brirara.apiservice.aidl.system.setting.USetting
import org.slf4j.LoggerFactory
import java.lang.reflect.Method
import java.util.TimeZone
import kotlin.LazyThreadSafetyMode

class LandiSettings(
        properties: Map<String, Any>
) : Settings(properties), DeviceHelperComponent {

    companion object {
        private val logger = LoggerFactory.getLogger("LandiSettings")
        private const val INGENICO_TEST_APP_ID = "com.smartpos.hardwaremanager"
        private const val INGENICO_TEST_APP_ACTIVITY = "$INGENICO_TEST_APP_ID.MainActivity"
        private const val KERNEL_VERSION = "EMVKernel"
    }

    /**
     * Read on every access; a missing or non-Context entry throws ClassCastException at the first
     * use.
     */
    override val context: Context get() = properties["KEY_CONTEXT"] as Context

    private val deviceManager: UDeviceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        deviceHelperProvider.get(context, UDeviceManager::class)
    }

    private val setting: USetting by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        deviceHelperProvider.get(context, USetting::class)
    }

    private val keyboard: UKeyboard by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        deviceHelperProvider.get(context, UKeyboard::class)
    }

    /**
     * Computed once; any failure, including the lazy device manager failing to resolve, yields
     * KERNEL_UNKNOWN for the life of this object.
     */
    private val kernelVersion: String by lazy {
        try {
            deviceManager
                    .getSystemModulesVersion(listOf(KERNEL_VERSION))
                    .getString(KERNEL_VERSION) ?: "KERNEL_UNKNOWN"
        } catch (t: Throwable) {
            t.printStackTrace()
            logger.error("EMVKernelVersion property not found \n ${t.message} ")
            "KERNEL_UNKNOWN"
        }
    }

    /**
     * The list is filled before the helper is initialised, so it is set even when initialisation
     * throws. An IllegalAccessError is only logged and does not mark the self-exam methods
     * unsupported.
     */
    init {
        try {
            setUnsupportedMethods()
            deviceHelperProvider.initializeDeviceHelper(context)
        } catch (e: Exception) {
            unsupportedMethods.apply {
                add("setSelfExamTime")
                add("getSelfExamTime")
            }
            logger.error("Tried to open settings but failed ", e)
        } catch (error: IllegalAccessError){
            logger.error("Tried to open binder but failed", error)
        }
    }

    override fun getDeviceInfoBuilder(): DeviceInfoBuilder {
            // Read once per call; every getter in the returned builder reports this snapshot, not
            // live values.
            val ingenicoDeviceInfo: DeviceInfo = deviceManager.deviceInfo

            return object : DeviceInfoBuilder() {

                override fun getSerialNumber(): String =
                        ingenicoDeviceInfo.serialNo

                override fun getModelName(): String =
                        ingenicoDeviceInfo.productName ?: "APOS A8"

                override fun getOsBuildNumber(): String {
                    return try {
                        // A null build number falls back to DeviceHelper; only a thrown exception
                        // reaches the system property path below.
                        ingenicoDeviceInfo.buildNumber ?: DeviceHelper.me().build()
                    } catch (exception: Exception) {
                        // Fall back to the firmware version system property
                        try {
                            val androidBuildClass = context.classLoader.loadClass("android.os.SystemProperties")
                            val method: Method = androidBuildClass.getMethod("get", String::class.java, String::class.java)
                            // SystemProperties.get is static, so the receiver argument is ignored;
                            // the empty default means an unset property yields an empty string
                            // rather than null.
                            return method.invoke(androidBuildClass, "ro.epay.firmware", "") as String
                        } catch (error: Exception) {
                            logger.error("Could not get Build Version ", error)
                            // Rethrown, so getOsBuildNumber fails outright when both sources fail.
                            throw error
                        }
                    }
                }

                override fun getKernelVersion(): String =
                        this@LandiSettings.kernelVersion

                override fun getIccReaderPosition(): ReaderPosition =
                        ReaderPosition.BOTTOM

                override fun getMagReaderPosition(): ReaderPosition =
                        ReaderPosition.TOP

                override fun getNfcReaderPosition(): ReaderPosition =
                        ReaderPosition.RIGHT

                override fun getManufacturerName(): String =
                        "Ingenico"

                override fun getSoSupportedExtension(): String =
                        ".uns"

                override fun isSelveTix(): Boolean =
                        true
            }
        }

    /**
     * Builds an explicit component intent without checking that the target activity is installed;
     * starting it on a device without that app throws.
     */
    override fun intentToSelfTestApp(): Intent =
            Intent().apply { component = ComponentName(INGENICO_TEST_APP_ID, INGENICO_TEST_APP_ACTIVITY) }

    @Throws(RemoteException::class)
    override fun setSelfExamTime(hour: Int, minute: Int, second: Int) {

        if (unsupportedMethods.contains("setSelfExamTime"))
            throw IllegalStateException("This method is not supported in this config").also {
                logger.error("Ignored execution because fail in initialized DeviceHelper ")
            }

        setting.setSelfExamTime(hour, minute, second)
    }

    @Throws(RemoteException::class)
    override fun getSelfExamTime(): TimeData {

        if (unsupportedMethods.contains("getSelfExamTime"))
            throw IllegalStateException("This method is not supported in this config").also {
                logger.error("Ignored execution because fail in initialized DeviceHelper ")
            }

        val stringValue = StringValue()
        setting.getSelfExamTime(stringValue)
        // Expects "H:M:S", e.g. "02:30:05" gives hour 2, minute 30, second 5. Fewer than three
        // parts throws IndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        return stringValue.data.split(':').let {
            TimeData(hour = it[0].toInt(), minute = it[1].toInt(), second = it[2].toInt())
        }
    }

    override fun setSystemTime(time: Long): Boolean {
        return try {
            // Automatic time is switched off before the clock is written; a failure in either
            // step, including a service-binding failure, returns false.
            setting.setAutomaticTimeEnabled(false)
            setting.setSystemTime(time)
            true
        } catch (t: Throwable) {
            false
        }
    }

    override fun setTimeZone(timeZone: TimeZone): Boolean {
        return try {
            // Same pattern as setSystemTime, with the zone passed as its ID string.
            setting.setAutoTimeZoneEnabled(false)
            setting.setTimeZone(timeZone.id)
            true
        } catch (t: Throwable) {
            false
        }
    }

    @Throws(RemoteException::class)
    override fun reboot() {
        deviceManager.reboot()
    }

    @Throws(RemoteException::class)
    override fun toggleHomeKeyFunction(enable: Boolean): Int = keyboard.setHomeKeyEnabled(enable)

    override fun setScreenOffTimeout(timeInMilliseconds: Long): Boolean {
        val contentResolver = context.contentResolver
        // A timeout of zero is mapped to the largest possible value
        val timeout = if (timeInMilliseconds == 0L) Int.MAX_VALUE.toLong() else timeInMilliseconds
        return try {
            android.provider.Settings.System.putInt(
                contentResolver, android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
                timeout.toInt()
            )
            true
        } catch (exception: Exception) {
            logger.error("setScreenOffTimeout", exception)
            false
        }
    }

    /**
     * Not implemented on this platform; always reports failure.
     */
    override fun enableStatusBar(isEnabled: Boolean): Boolean = false

    private fun setUnsupportedMethods() {
        unsupportedMethods.addAll(listOf("enableKeyCodeMenu",
                "disableKeyCodeMenu", "addToWhiteList", "setCustomButton", "disableSystemLauncher"))
    }
}
