/*
 * Device identity values that CancellationApiRequest forwards as its device section.
 */
package stone.providers.model.auth.cancel

data class DeviceInfo(
    val serialNumber: String,
    val manufacturer: String,
    val model: String
)
