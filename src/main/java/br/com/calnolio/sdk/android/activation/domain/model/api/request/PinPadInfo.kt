/*
 * Request contract exposing a pin pad's serial number, model and manufacturer as strings.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.request

internal interface PinPadInfo {
    val serialNumber: String
    val model: String
    val manufacturer: String
}
