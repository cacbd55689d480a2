/*
 * Forwards an error and its events to onError after a trace log; an Exception raised by onError is
 * logged and swallowed, while an Error still propagates.
 */
package br.com.calnolio.sdk.android.invoice.domain

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent

internal class InvoiceApiImplProbePaymentOrderReceiptClosure4(
    private val onError: (Throwable, List<SendEvent>) -> Unit
) : (Throwable, List<SendEvent>) -> Unit {

    override fun invoke(error: Throwable, events: List<SendEvent>) {
        InvoiceApiImpl.logger.trace("onError(error = {}. events = {})", error, events)
        try {
            onError(error, events)
        } catch (exception: Exception) {
            InvoiceApiImpl.logger.error("Exception when onError ", exception)
        }
    }
}
