/*
 * Finds the sysfs thermal zone whose type matches a sensor name, reads that zone's temperature,
 * and derives CPU usage from /proc/stat. The path getSensorTemperature returns is the one
 * getCPUTemperature appends /temp to. Each function logs and swallows its own exceptions,
 * returning null or -1.0 instead of throwing.
 */
package br.com.calnolio.selvetix.hal.api.settings.util

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.RandomAccessFile

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("CPU-TEMPERATURE")
private const val CPU_AND_SPACE_PREFIX_SIZE = 5
private const val IDLE_CPU_INDEX = 3
private const val NON_IDLE_CPU_TIME = 1.0
private const val MAX_TEMPERATURE = 51.0

//Get the sensor and path for all the environment
fun getSensorTemperature(sensor: String): String? {
    try{
        //Get the path where the Sensor exists
        val pathLs = Runtime.getRuntime().exec("ls sys/class/thermal/")
        // waitFor lets ls finish before its output is read line by line, each line being one zone
        // directory name.
        pathLs.waitFor()
        var reader = BufferedReader(InputStreamReader(pathLs.inputStream))
        val paths = reader.readLines()

        for (i in paths){
            val cat = Runtime.getRuntime().exec("cat sys/class/thermal/$i/type")
            cat.waitFor()
            reader = BufferedReader(InputStreamReader(cat.inputStream))

            // The first zone whose type line matches wins; with no match the loop ends and null is
            // returned.
            if(reader.readLine() == sensor) {
                return "sys/class/thermal/$i"
            }
        }
    } catch (e: Exception){
        logger.error("Error locating the Sensor - ${e.message}")
        e.printStackTrace()
    }
    return null
}

//Get CPU temperature of the device if possible if not, it'll return the MAX_TEMPERATURE
fun getCPUTemperature(filepath: String?): Double {
    // Stays -1.0 when filepath is null or when reading or parsing throws.
    var temperature = -1.0

    filepath?.let {
        try {
            val getCpuTempProcess = Runtime.getRuntime().exec("cat $filepath/temp")
            getCpuTempProcess.waitFor()
            val getCpuTempBufferedReader = BufferedReader(InputStreamReader(getCpuTempProcess.inputStream))
            val cpuTempLine = getCpuTempBufferedReader.readLine()
            temperature = cpuTempLine?.toDouble()?: MAX_TEMPERATURE
        } catch(e: Exception) {
            logger.error("Error calculating CPU temperature  - ${e.message}")
            e.printStackTrace()
        }
    }

    return temperature
}

//Get CPU load avaliable of the device if possible
fun cpuUsageCalculator(): Double {
    var cpuUsage = -1.0
    try {
        val readFile = RandomAccessFile("/proc/stat", "r")
        val cpuAndSpaceInfo = readFile.readLine()
        // Drops the cpu label and its padding before splitting, so index 3 is idle time in the
        // user, nice, system, idle order.
        val cpuInfo = cpuAndSpaceInfo.drop(CPU_AND_SPACE_PREFIX_SIZE).split("\\s+".toRegex())
        val idleCpuTime = cpuInfo[IDLE_CPU_INDEX]

        val totalCpuTime = cpuInfo.map { it.toLong() }.sum()
        // For counters 100 0 50 850 the total is 1000 and the result is (1 - 850/1000) * 100 =
        // 15.0.
        cpuUsage = (NON_IDLE_CPU_TIME - idleCpuTime.toDouble() / totalCpuTime) * 100
    } catch (e: Exception) {
        logger.error("Error calculating CPU usage - ${e.message}")
        e.printStackTrace()
    }
    return cpuUsage
}
