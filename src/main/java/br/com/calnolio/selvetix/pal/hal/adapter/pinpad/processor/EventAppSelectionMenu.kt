package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.pal.hal.extensions.scopedAppSel
import br.com.calnolio.selvetix.pal.hal.extensions.toArrayCandidateAppInfo
import kotlinx.coroutines.CoroutineScope

/// EventAppSelectionMenu handles the application selection for the EMV transaction flow.

/**
 * - [coreEmvCallback]: The EMV callback for handling payment API interactions.
 * - [scope]: The coroutine scope within which the flow is executed.
 * - [controller]: The CardProcessorController responsible for managing card processing.
 *
 * The function performs the following steps:
 * - Checks the number of available applications in items.
 * - If there is only one application, it sets the result to select the application with index 0.
 * - If there are multiple applications, it calls scopedAppSel to handle the application selection.
 */
internal class EventAppSelectionMenu(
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
        // A single candidate is chosen directly, so no selection prompt is shown.
        if (items.size == 1) {
            selection.setResult(0, 0)
            return
        }

        // The selection is answered asynchronously in scope, by the index callback or by the error
        // callback with code 16.
        coreEmvCallback.scopedAppSel(
            items.toArrayCandidateAppInfo(EventAidTransTypeResolver(controller)),
            EventSelectedAppIndex(selection),
            EventAppSelectionError(selection),
            scope
        )
    }
}
