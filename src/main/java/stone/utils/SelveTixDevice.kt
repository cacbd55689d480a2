/*
 * Reports device identity from PAL's device info, recomputed on every property read; non-SelveTix
 * devices report "Mobile", and missing fields report "Unknown".
 */
package stone.utils

import br.com.calnolio.payment.domain.datamodel.DeviceInfo

class SelveTixDevice(private val palHandler: PalHandler) {

    val isSelveTix: Boolean
        get() = this.selveTixDeviceInfo?.isSelveTix ?: false

    val selveTixManufacturer: String
        get() {
            return if (this.isSelveTix) {
                val deviceInfo: DeviceInfo? = this.selveTixDeviceInfo
                deviceInfo?.manufacturerName ?: "Unknown"
            } else
                "Mobile"
        }

    val selveTixSerialNumber: String
        get() {
            return if (this.isSelveTix) {
                val deviceInfo: DeviceInfo? = this.selveTixDeviceInfo
                deviceInfo?.serialNumber ?: "Unknown"
            } else
                "Mobile"
        }

    val selveTixDeviceInfo: DeviceInfo?
        get() = try {
            palHandler.getSystemConfigProvider()?.deviceInfo
        } catch (e: Throwable) {
            null
        }
}
