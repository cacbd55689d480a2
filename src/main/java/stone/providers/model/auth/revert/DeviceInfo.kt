/*
 * Holds the device identity that ReversionApiRequest exposes as ApiDeviceInfo.
 */
package stone.providers.model.auth.revert

data class DeviceInfo(
    val serialNumber: String,
    val manufacturer: String,
    val model: String
)
