/*
 * Describes the sending system and device, nested under "metadata" in the payment order request as
 * "system" and "device".
 */
package br.com.calnolio.sdk.android.invoice.data.domain.request

import com.google.gson.annotations.SerializedName

internal data class MetadataInfoRequest(
    @SerializedName("system")
    val system: SystemMetadata,
    @SerializedName("device")
    val device: DeviceMetadata,
) {

    /**
     * name defaults to "POS Android", so callers only have to supply version.
     */
    data class SystemMetadata(
        @SerializedName("name")
        val name: String = "POS Android",
        @SerializedName("version")
        val version: String
    )

    /**
     * All three device values are required non-null strings; serialNumber is written as
     * "serial_number".
     */
    data class DeviceMetadata(
        @SerializedName("manufacturer")
        val manufacturer: String,
        @SerializedName("model")
        val model: String,
        @SerializedName("serial_number")
        val serialNumber: String
    )
}
