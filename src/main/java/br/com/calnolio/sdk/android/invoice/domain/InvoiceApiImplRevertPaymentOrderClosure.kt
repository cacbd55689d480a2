/*
 * Adapts a refund response callback by mapping the response to a RefundInfoResponse and passing
 * it, with the single event, to onComplete between two trace logs.
 */
package br.com.calnolio.sdk.android.invoice.domain

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.invoice.data.domain.response.RefundPaymentOrderResponse
import br.com.calnolio.sdk.android.invoice.domain.model.response.RefundInfoResponse
import br.com.calnolio.sdk.android.invoice.domain.model.response.toRefundInfoResponse

internal class InvoiceApiImplRevertPaymentOrderClosure(
    private val onComplete: (RefundInfoResponse, SendEvent) -> Unit
) : (RefundPaymentOrderResponse, SendEvent) -> Unit {
    override fun invoke(
        response: RefundPaymentOrderResponse,
        event: SendEvent
    ) {
        InvoiceApiImpl.logger.trace("onComplete(response = {}, event = {})", response, event)
        // Nothing here catches, so a failing mapping or onComplete throws to the caller and the
        // closing trace log is skipped.
        onComplete(response.toRefundInfoResponse(), event)
        InvoiceApiImpl.logger.trace("onComplete")
    }
}
