/*
 * Menu handler that answers every request immediately with status 0 and index 0, without reading
 * the code, text or items, so even an empty menu gets that answer.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

/** Always selects the first menu item. */
internal object CardProcessorControllerDescriptiveReadCardClosure2 : (
    Int,
    String,
    Array<out PinpadCallbacks.MenuItem>,
    PinpadCallbacks.MenuResult
) -> Unit {
    override fun invoke(
        code: Int,
        unusedText: String,
        unusedItems: Array<out PinpadCallbacks.MenuItem>,
        selection: PinpadCallbacks.MenuResult
    ) {
        selection.setResult(0, 0)
    }
}
