/*
 * Request contract pairing a stoneCode string with the terminal's PinPadInfo.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.request

internal interface Activation {
    val stoneCode: String
    val pinPadInfo: PinPadInfo
}
