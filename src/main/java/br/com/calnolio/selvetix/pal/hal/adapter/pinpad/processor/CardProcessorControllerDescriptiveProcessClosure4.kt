package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin.PinKeyEvent

/**
 * Forwards a PIN key event to [StonePedActivity.onShowPinEntry], if set, and to [pinKeyEvent].
 * Always returns 0.
 */
internal class CardProcessorControllerDescriptiveProcessClosure4(
    private val pinKeyEvent: PinKeyEvent
) : (String, Long, Int) -> Int {
    /**
     * Text and value are ignored; only the key code is forwarded, and the returned 0 does not
     * depend on it.
     */
    override fun invoke(unusedText: String, unusedValue: Long, key: Int): Int {
        // The activity hook is optional, but the PIN key listener is always called.
        StonePedActivity.onShowPinEntry?.invoke(key)
        pinKeyEvent.pinKeyListener(key)
        return 0
    }
}
