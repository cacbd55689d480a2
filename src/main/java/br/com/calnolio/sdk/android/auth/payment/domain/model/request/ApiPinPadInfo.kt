package br.com.calnolio.sdk.android.auth.payment.domain.model.request

/**
 * Pin pad info
 */
interface ApiPinPadInfo {
    /**
     * The pin pad manufacturer info
     */
    val manufacturer: String

    /**
     * Pin pad model info
     */
    val model: String

    /**
     * Smart card factory model ID
     */
    val serialNumber: String

    /**
     * Firmware version of the pin pad
     */
    val versionNumber: String
}
