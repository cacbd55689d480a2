/*
 * Passes each key event's integer to StonePedActivity.onShowPinEntry, if set, which shows that
 * many mask characters, then to pinKeyEvent's listener, always returning 0.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin.PinKeyEvent

class CardProcessorControllerEventProcessClosure4(private val pinKeyEvent: PinKeyEvent) :
    Function3<String, Long, Int, Int> {

    override fun invoke(unusedText: String, unusedValue: Long, key: Int): Int {
        StonePedActivity.onShowPinEntry?.invoke(key)
        pinKeyEvent.pinKeyListener(key)

        return 0
    }
}
