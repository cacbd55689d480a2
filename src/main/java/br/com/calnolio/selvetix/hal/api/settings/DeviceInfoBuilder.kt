/*
 * Collects device facts through abstract and overridable getters and assembles them into one
 * DeviceInfo in build(). Subclasses must supply the serial, model, OS, kernel and similar strings.
 * The open getters fall back to DeviceInfo's default reader positions and keyboard type, a
 * CpuInfoFromExec, and a fixed unknown-resource marker. build() wraps every getter in
 * tryOrDefault, so a getter that throws or returns null yields that field's default and a log
 * entry instead of failing the whole build.
 */
package br.com.calnolio.selvetix.hal.api.settings

import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class DeviceInfoBuilder {
    companion object {
        /**
         * These two constants are the fallback values build() uses for the plain string fields and
         * for isSelveTix.
         */
        const val DEFAULT_STRING = ""
        const val DEFAULT_IS_POS_ANDROID = false
        private val logger: Logger =
            LoggerFactory.getLogger("DeviceInfoBuilder")
    }

    abstract fun getSerialNumber(): String

    abstract fun isSelveTix(): Boolean

    abstract fun getManufacturerName(): String

    /**
     * build() constructs the same object as its fallback when an override of this method throws.
     */
    open fun getCpuInfo(): CpuInfo {
        return CpuInfoFromExec("pa_therm0")
    }

    abstract fun getOsBuildNumber(): String

    abstract fun getModelName(): String

    abstract fun getSoSupportedExtension(): String

    abstract fun getKernelVersion(): String

    open fun getIccReaderPosition(): ReaderPosition {
        return DeviceInfo.defaultIccReaderPosition
    }

    open fun getMagReaderPosition(): ReaderPosition {
        return DeviceInfo.defaultMagReaderPosition
    }

    open fun getKeyboardType(): KeyboardType {
        return DeviceInfo.defaultKeyboardType
    }

    open fun getNfcReaderPosition(): ReaderPosition {
        return DeviceInfo.defaultNfcReaderPosition
    }

    open fun getCustomResourceVersion(): String {
        return "CUSTOM_RESOURCE_UNKNOWN"
    }

    /**
     * A failure in one getter affects only its own field. For example, if getKernelVersion()
     * throws, kernelVersion becomes "KERNEL_UNKNOWN" while the other fields keep their real
     * values.
     */
    fun build(): DeviceInfo {
        return DeviceInfo(
            serialNumber = tryOrDefault(DEFAULT_STRING) { getSerialNumber() },
            isSelveTix = tryOrDefault(DEFAULT_IS_POS_ANDROID) { isSelveTix() },
            manufacturerName = tryOrDefault(DEFAULT_STRING) { getManufacturerName() },
            osBuildNumber = tryOrDefault(DEFAULT_STRING) { getOsBuildNumber() },
            modelName = tryOrDefault(DEFAULT_STRING) { getModelName() },
            soSupportedExtension = tryOrDefault(".zip") { getSoSupportedExtension() },
            kernelVersion = tryOrDefault("KERNEL_UNKNOWN") { getKernelVersion() },
            cpuInfo = tryOrDefault({ CpuInfoFromExec("pa_therm0") }) { getCpuInfo() },
            iccReaderPosition = tryOrDefault(DeviceInfo.defaultIccReaderPosition) { getIccReaderPosition() },
            magReaderPosition = tryOrDefault(DeviceInfo.defaultMagReaderPosition) { getMagReaderPosition() },
            nfcReaderPosition = tryOrDefault(DeviceInfo.defaultNfcReaderPosition) { getNfcReaderPosition() },
            keyboardType = tryOrDefault(DeviceInfo.defaultKeyboardType) { getKeyboardType() },
            customResourceVersion = tryOrDefault("CUSTOM_RESOURCE_UNKNOWN") { getCustomResourceVersion() },
        )
    }

    /**
     * Try to run the [block], any [Throwable] occurred on running the block will be caught,
     * and [defaultValue] will be returned instead.
     */
    private fun <T : Any> tryOrDefault(defaultValue: T, block: () -> T?): T {
        // Wraps the eager default in a lambda so both overloads share one code path.
        return tryOrDefault({ defaultValue }, block)
    }

    /**
     * Takes the default as a lambda so it is built only when needed. build() uses this form for
     * cpuInfo, so a fallback CpuInfoFromExec is created only after getCpuInfo() fails.
     */
    private fun <T : Any> tryOrDefault(
        defaultValueLambda: () -> T,
        block: () -> T?,
    ): T {
        return try {
            block() ?: run {
                // The NullPointerException is created only to attach a stack trace to the warning;
                // it is never thrown.
                logger.warn("DeviceInfoBuilder returned null", NullPointerException())
                defaultValueLambda()
            }
        } catch (e: Throwable) {
            // Catching Throwable means Errors as well as exceptions end in the default value.
            logger.error("Error getting a value from DeviceInfoBuilder", e)
            defaultValueLambda()
        }
    }
}
