package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

/**
 * Menu selection callback that ignores the offered items and always answers with result 10 and -1.
 */
internal object OnlinePinControllerDeferredPINInputAsyncClosure3 :
    (Int, String, Array<PinpadCallbacks.MenuItem>, PinpadCallbacks.MenuResult) -> Unit {

    /**
     * The index, title and items are never read, so the outcome does not depend on what the menu
     * offers.
     */
    override fun invoke(
        index: Int,
        title: String,
        items: Array<PinpadCallbacks.MenuItem>,
        selection: PinpadCallbacks.MenuResult
    ) {
        selection.setResult(10, -1)
    }
}
