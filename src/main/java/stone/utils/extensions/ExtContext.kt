/*
 * Gives the running device's model string and a display name for it. Non-SelveTix devices are
 * reported as "Mobile". On SelveTix, listed models map to fixed names, and others fall back to the
 * device info's full name or else to the Build manufacturer and model.
 */
package stone.utils.extensions

import android.content.Context
import android.os.Build
import br.com.calnolio.payment.domain.wrapper.AndroidDeviceInfoWrapper
import stone.utils.Stone

val Context.selveTixModel: String
    get() = AndroidDeviceInfoWrapper(this).model.orEmpty()

val Context.fancyAndroidDeviceNameIfNeeded: String
    get() {
        val selveTixDevice = Stone.getSelveTixDevice()
        return if (!selveTixDevice.isSelveTix) "Mobile" else {
            when (selveTixModel) {
                "APOS A8",
                "APOS A8OVS" -> "Ingenico APOS A8"
                "N5" -> "Bematech NexGo N5"
                "GPOS700",
                "WPOS-3(4G)" -> "Alvonia GPOS 700"
                else -> selveTixDevice.selveTixDeviceInfo?.fullDeviceName
                    ?: "${Build.MANUFACTURER} ${Build.MODEL}"
            }
        }
    }
