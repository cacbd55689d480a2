/*
 * Describes the terminal by its manufacturer, serial number and model strings.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model.request

interface ApiDeviceInfo {
    val manufacturer: String
    val serialNumber: String
    val model: String
}
