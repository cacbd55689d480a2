package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

object CardProcessorControllerEventReadCardClosure3 :
    Function4<Int, String, Array<PinpadCallbacks.MenuItem>, PinpadCallbacks.MenuResult, Unit> {
    override fun invoke(
        code: Int,
        unusedText: String,
        unusedItems: Array<PinpadCallbacks.MenuItem>,
        selection: PinpadCallbacks.MenuResult
    ) {
        // Every menu is answered with the same fixed result, without reading the code, text or items.
        selection.setResult(0, 0)
    }
}
