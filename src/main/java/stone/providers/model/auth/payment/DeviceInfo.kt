/*
 * Describes the device: SDK and OS versions, hardware identity, network state and battery level.
 */
package stone.providers.model.auth.payment

/**
 * Only mobileDataInfo (null) and isPos (true) have defaults; other nullable fields must be passed
 * explicitly.
 */
data class DeviceInfo(
        val sdkVersion: String,
        val mobileDataInfo: MobileDataInfo? = null,
        val connectionTypeEnum: ConnectionTypeEnum?,
        val carrierName: String?,
        val simSerialNumber: String?,
        val networkUsage: NetworkUsage,
        val batteryPercentage: String?,
        val manufacturer: String,
        val model: String,
        val serialNumber: String,
        val platformVersion: String, //platform version of the Operating System
        val osVersion: String, //android os version
        val isPos: Boolean = true
)
