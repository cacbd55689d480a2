/*
 * Turns the device model from Build.MODEL into a display name.
 */
package br.com.calnolio.payment.domain.utils

import android.os.Build

object DeviceNameResolver {

    @JvmStatic
    fun resolve() : String = when (Build.MODEL) {
        "A920" -> "A920"
        "N5" -> "Bematech NexGo N5"
        "GPOS700" -> "Alvonia GPOS700"
        "WPOS-MINI" -> "Alvonia GPOS700"
        "WPOS-3(4G)" -> "Alvonia GPOS700"
        "APOS A8" -> "Ingenico APOS A8"
        "APOS A8OVS" -> "Ingenico APOS A8"
        else -> "${Build.MANUFACTURER} ${Build.MODEL}"
    }
}
