/*
 * Wraps a DeviceProvider so each component factory call is traced at trace level, and the
 * component it returns is itself a logging wrapper. Each method logs its name with its arguments
 * as a name-to-value map, asks original for the real component, wraps it and logs the wrapper. If
 * original throws, the exception propagates and no result line is written.
 */
package br.com.calnolio.selvetix.hal.compiler.log.generated

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.provider.DeviceProvider

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Delegates every call to [original], wrapping the returned components in their
 * logging counterparts and tracing each call's arguments and result.
 */
class DeviceProviderLogger(val original: DeviceProvider) : DeviceProvider() {
    /**
     * One named logger serves every method of this wrapper.
     */
    private val logger: Logger = LoggerFactory.getLogger("DeviceProviderLogger")

    override fun getInstaller(properties: Map<String, Any?>): InstallerLogger {
        val f = "getInstaller"
        logger.trace("{}({})", f, mapOf(
            "properties" to properties,
        ))
        // Wrapping here means calls made on the returned installer are traced too; every getter
        // below follows the same pattern.
        val ret = InstallerLogger(original.getInstaller(properties))
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun getMifare(properties: Map<String, Any?>): MifareLogger {
        val f = "getMifare"
        logger.trace("{}({})", f, mapOf(
            "properties" to properties,
        ))
        val ret = MifareLogger(original.getMifare(properties))
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun getNetwork(properties: Map<String, Any?>): NetworkLogger {
        val f = "getNetwork"
        logger.trace("{}({})", f, mapOf(
            "properties" to properties,
        ))
        val ret = NetworkLogger(original.getNetwork(properties))
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun getPinpad(
        properties: Map<String, Any?>,
        runtimeProperties: MutableMap<String, Any>,
        callbacks: PinpadCallbacks,
    ): PinpadLogger {
        val f = "getPinpad"
        logger.trace("{}({})", f, mapOf(
            "properties" to properties,
            "runtimeProperties" to runtimeProperties,
            "callbacks" to callbacks,
        ))
        // Callbacks are wrapped before reaching original, so calls the pinpad makes back are
        // traced; the entry log shows the unwrapped callbacks, and runtimeProperties goes down as
        // the same mutable map.
        val ret = PinpadLogger(original.getPinpad(
            properties, runtimeProperties, PinpadCallbacksLogger(callbacks),
        ))
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun getPrinter(properties: Map<String, Any?>): PrinterLogger {
        val f = "getPrinter"
        logger.trace("{}({})", f, mapOf(
            "properties" to properties,
        ))
        val ret = PrinterLogger(original.getPrinter(properties))
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun getSettings(properties: Map<String, Any?>): SettingsLogger {
        val f = "getSettings"
        logger.trace("{}({})", f, mapOf(
            "properties" to properties,
        ))
        val ret = SettingsLogger(original.getSettings(properties))
        logger.trace("{} = {}", f, ret)
        return ret
    }
}
