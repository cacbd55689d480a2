/*
 * Reports a failed application selection to the pinpad as status 16 with index -1, and ignores the
 * exception's contents.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

internal class EventAppSelectionError(
    private val selection: PinpadCallbacks.MenuResult
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        selection.setResult(16, -1)
    }
}
