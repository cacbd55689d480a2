/*
 * Answers a pinpad application menu. It replies at once when there is only one candidate.
 * Otherwise it converts the items to candidate app infos, resolves each AID's transaction type
 * through the controller's tables, and passes the choice to the EMV callback.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.pal.hal.extensions.scopedAppSel
import br.com.calnolio.selvetix.pal.hal.extensions.toArrayCandidateAppInfo
import kotlinx.coroutines.CoroutineScope

/** Selects a single candidate directly; otherwise lets the EMV callback choose the application. */
internal class CardProcessorControllerDescriptiveProcessClosure3(
    private val coreEmvCallback: PaymentApi.EmvCallback,
    private val scope: CoroutineScope,
    private val controller: CardProcessorController
) : (Int, String, Array<out PinpadCallbacks.MenuItem>, PinpadCallbacks.MenuResult) -> Unit {

    override fun invoke(
        code: Int,
        unused: String,
        items: Array<out PinpadCallbacks.MenuItem>,
        selection: PinpadCallbacks.MenuResult
    ) {
        if (items.size == 1) {
            // Status 0 with index 0 picks the only item without asking the EMV callback.
            selection.setResult(0, 0)
            return
        }

        // The selection is answered by the success handler with (0, index) or by the error handler
        // with (16, -1).
        coreEmvCallback.scopedAppSel(
            items.toArrayCandidateAppInfo(DescriptiveAidTransTypeResolver(controller)),
            DescriptiveSelectedAppIndex(selection),
            DescriptiveAppSelectionError(selection),
            scope
        )
    }
}
