package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

object CardProcessorControllerEventReadCardClosure3 :
    Function4<Int, String, Array<PinpadCallbacks.MenuItem>, PinpadCallbacks.MenuResult, Unit> {
    override fun invoke(
        p1: Int,
        p2: String,
        p3: Array<PinpadCallbacks.MenuItem>,
        p4: PinpadCallbacks.MenuResult
    ) {
        // Every menu is answered with the same fixed result, without reading p1, p2 or p3.
        p4.setResult(0, 0)
    }
}
