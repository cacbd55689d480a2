package br.com.calnolio.selvetix.hal.api.settings

import br.com.calnolio.selvetix.hal.api.settings.util.cpuUsageCalculator
import br.com.calnolio.selvetix.hal.api.settings.util.getCPUTemperature
import br.com.calnolio.selvetix.hal.api.settings.util.getSensorTemperature

/**
 * Generic cpu information: reads the thermal zone whose type is [sensor] and /proc/stat through the
 * shell helpers of util/ExtCpuTemperature. Nothing is read until a value is asked for.
 */
data class CpuInfoFromExec(val sensor: String) : CpuInfo {
    /**
     * Each call reads the sensor again, because nothing is cached.
     */
    override fun getCpuTemperature(): Double = getCPUTemperature(getSensorTemperature(sensor))

    /**
     * Each call computes the usage again from /proc/stat.
     */
    override fun getCpuUsage(): Double = cpuUsageCalculator()
}
