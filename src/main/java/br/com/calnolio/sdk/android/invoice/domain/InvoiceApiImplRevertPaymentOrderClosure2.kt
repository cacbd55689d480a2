/*
 * Passes a refund error and its single event straight to onError between two trace logs; with no
 * try, an exception from onError reaches the caller.
 */
package br.com.calnolio.sdk.android.invoice.domain

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent

internal class InvoiceApiImplRevertPaymentOrderClosure2(
    private val onError: (Throwable, SendEvent) -> Unit
) : (Throwable, SendEvent) -> Unit {
    override fun invoke(
        throwable: Throwable,
        sendEvent: SendEvent
    ) {
        InvoiceApiImpl.logger.trace("onError(throwable, sendEvent)", throwable, sendEvent)
        onError(throwable, sendEvent)
        InvoiceApiImpl.logger.trace("onError")
    }
}
