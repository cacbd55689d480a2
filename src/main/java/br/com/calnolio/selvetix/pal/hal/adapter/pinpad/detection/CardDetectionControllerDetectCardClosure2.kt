/*
 * Menu callback used during card detection that answers every menu request with the same fixed
 * result, ignoring the position, title and items.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

internal object CardDetectionControllerDetectCardClosure2 :
    Function4<Int, String, Array<PinpadCallbacks.MenuItem>, PinpadCallbacks.MenuResult, Unit> {
    override fun invoke(
        position: Int,
        title: String,
        items: Array<PinpadCallbacks.MenuItem>,
        selection: PinpadCallbacks.MenuResult
    ) {
        val noKeyCodeExpected = 10
        selection.setResult(noKeyCodeExpected, -1)
    }
}
