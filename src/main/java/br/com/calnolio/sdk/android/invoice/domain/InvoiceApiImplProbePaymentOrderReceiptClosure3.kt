/*
 * Forwards an abort and its events to onAbort after a trace log; any Exception thrown by onAbort
 * is logged and not passed back to the caller.
 */
package br.com.calnolio.sdk.android.invoice.domain

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent

internal class InvoiceApiImplProbePaymentOrderReceiptClosure3(
    private val onAbort: (List<SendEvent>) -> Unit
) : (List<SendEvent>) -> Unit {

    override fun invoke(events: List<SendEvent>) {
        InvoiceApiImpl.logger.trace("onAbort(events = {})", events)
        try {
            onAbort(events)
        } catch (exception: Exception) {
            InvoiceApiImpl.logger.error("Exception when onAbort ", exception)
        }
    }
}
