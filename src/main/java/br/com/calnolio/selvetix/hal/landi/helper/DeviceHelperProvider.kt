/*
 * Binds to the DeviceHelper service and hands out its typed service interfaces on request. get()
 * binds lazily through initializeDeviceHelper whenever isBindService is false, then maps the
 * requested interface class to the matching DeviceHelper accessor. unbind() clears the flag, so
 * the next get() initializes and binds again.
 */
package br.com.calnolio.selvetix.hal.landi.helper

import android.content.Context
import android.os.IInterface
import com.alnolix.lar.apos.DeviceHelper
import com.brirara.apiservice.aidl.device.UDeviceManager
import com.brirara.apiservice.aidl.printer.UPrinter
import com.brirara.apiservice.aidl.rfreader.URFReader
import com.brirara.apiservice.aidl.system.keyboard.UKeyboard
import com.brirara.apiservice.aidl.system.setting.USetting
import com.brirara.apiservice.aidl.systemstatistics.USystemStatistics
import com.brirara.apiservice.aidl.tms.UTMS
import org.slf4j.LoggerFactory
import kotlin.reflect.KClass

object DeviceHelperProvider {
    private val logger = LoggerFactory.getLogger(DeviceHelperProvider::class.java.simpleName)

    var isBindService = false
        private set

    fun initializeDeviceHelper(context: Context) {
        synchronized(this@DeviceHelperProvider) {
            DeviceHelper.me().init(context)
            // Binding is tried at most twice. If both attempts fail, the flag stays false and an
            // IllegalStateException reaches the caller, including callers of get().
            if (DeviceHelper.me().bindService()) {
                isBindService = true
                logger.info("Binder Device Helper successfully")
            } else {
                // Lastly attempt to bind the service
                logger.info("Retrying binder connection ...")
                if (DeviceHelper.me().bindService()) {
                    isBindService = true
                    logger.info("Binder Device Helper successfully")
                } else {
                    // unable to bind service.
                    isBindService = false
                    throw IllegalStateException("Fail to bind with service")
                }
            }
        }
    }

    fun unbind() {
        DeviceHelper.me().unbindService()
        isBindService = false
    }

    fun <T : IInterface> get(context: Context, clazz: KClass<T>): T {
        // The flag is read without taking the lock. Only initialization runs under the object's
        // monitor.
        if (!isBindService) {
            initializeDeviceHelper(context)
        }
        // Matching is by exact KClass, so an unlisted interface such as IInterface::class falls to
        // the else branch and throws IllegalArgumentException. The casts to T are unchecked.
        return when (clazz) {
            UDeviceManager::class -> DeviceHelper.me().deviceManager as T
            USetting::class -> DeviceHelper.me().setting as T
            UKeyboard::class -> DeviceHelper.me().keyboard as T
            URFReader::class -> DeviceHelper.me().rfReader as T
            UTMS::class -> DeviceHelper.me().tms as T
            UPrinter::class -> DeviceHelper.me().printer as T
            USystemStatistics::class -> DeviceHelper.me().systemStatistics as T
            else -> throw IllegalArgumentException("${clazz.simpleName} Class is not supported")
        }
    }
}
