/*
 * Carries the merchant id and pin pad details that the confirmation tag writers read.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.request

import br.com.calnolio.sdk.android.activation.domain.model.api.request.PinPadInfo

internal data class Confirmation(
    val merchantId: String,
    val pinPadInfo: PinPadInfo
)
