/*
 * Writes the chosen application's index back to the pinpad menu with status 0, passing the index
 * unchanged.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

internal class EventSelectedAppIndex(
    private val selection: PinpadCallbacks.MenuResult
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        selection.setResult(0, index)
    }
}
