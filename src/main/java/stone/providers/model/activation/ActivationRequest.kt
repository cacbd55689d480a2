/*
 * Holds the code and pin pad details sent for activation; equality compares both values.
 */
package stone.providers.model.activation

import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation
import br.com.calnolio.sdk.android.activation.domain.model.api.request.PinPadInfo

internal data class ActivationRequest(
    override val stoneCode: String,
    override val pinPadInfo: PinPadInfo
) : Activation
