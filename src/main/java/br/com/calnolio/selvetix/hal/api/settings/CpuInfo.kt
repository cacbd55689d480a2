package br.com.calnolio.selvetix.hal.api.settings

/**
 * Information of the Central Processing Unit carried by DeviceInfo.
 */
interface CpuInfo {
    /**
     * Temperature read from the device's thermal sensor; -1.0 when it cannot be read.
     */
    fun getCpuTemperature(): Double

    /**
     * Share of non-idle CPU time, in percent; -1.0 when it cannot be read.
     */
    fun getCpuUsage(): Double
}
