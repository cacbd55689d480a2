/*
 * Converts a receipt response to a PaymentOrderReceipt and hands it to onComplete with the stored
 * change events placed before the new ones. A conversion failure goes to onError, while a failure
 * inside onComplete is only logged.
 */
package br.com.calnolio.sdk.android.invoice.domain

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.invoice.data.domain.response.GetPaymentOrderReceiptResponse
import br.com.calnolio.sdk.android.invoice.domain.model.response.PaymentOrderReceipt
import br.com.calnolio.sdk.android.invoice.domain.model.response.toPaymentOrderReceipt
import java.util.concurrent.atomic.AtomicReference

internal class InvoiceApiImplProbePaymentOrderReceiptClosure2(
    private val onComplete: (PaymentOrderReceipt, List<SendEvent>) -> Unit,
    private val changeEvents: AtomicReference<List<SendEvent>?>,
    private val onError: (Throwable, List<SendEvent>) -> Unit
) : (GetPaymentOrderReceiptResponse, List<SendEvent>) -> Unit {

    override fun invoke(response: GetPaymentOrderReceiptResponse, events: List<SendEvent>) {
        InvoiceApiImpl.logger.trace("onComplete(response = {}, events = {})", response, events)
        try {
            val paymentOrderReceipt = response.toPaymentOrderReceipt()
            try {
                // For example, stored [a, b] plus events [c] gives [a, b, c]; a null in
                // changeEvents throws here and is only logged.
                onComplete(paymentOrderReceipt, changeEvents.get()!! + events)
            } catch (exception: Exception) {
                InvoiceApiImpl.logger.error("Exception when onChange ", exception)
            }
        } catch (exception: Exception) {
            // onError receives only the new events, not the stored ones.
            onError(exception, events)
        }
    }
}
