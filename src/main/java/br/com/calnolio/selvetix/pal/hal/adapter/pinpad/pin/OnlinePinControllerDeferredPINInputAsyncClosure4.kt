/*
 * Pin-entry display callback that passes each reported PIN length to the optional
 * StonePedActivity.onShowPinEntry hook and to PinKeyEvent, then always returns 0.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin

import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor.StonePedActivity

internal class OnlinePinControllerDeferredPINInputAsyncClosure4(private val pinKeyEvent: PinKeyEvent) : (String, Long, Int) -> Int {

    override fun invoke(label: String, emptyField: Long, pinLength: Int): Int {
        StonePedActivity.onShowPinEntry?.invoke(pinLength)
        pinKeyEvent.pinKeyListener(pinLength)
        return 0
    }
}
