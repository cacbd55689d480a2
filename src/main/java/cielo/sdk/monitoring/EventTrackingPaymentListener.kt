/*
 * Wraps a PaymentListener so that each of its four callbacks is bracketed by two CHECKOUT events,
 * one before and one after delegating, with the callback name as details. If the wrapped listener
 * throws, the after event is not sent, so a "Invoking callback" without a matching "Callback
 * invoked" marks a listener failure. The Order and PaymentError themselves are never passed to the
 * tracker.
 */
package cielo.sdk.monitoring

import cielo.orders.domain.Order
import cielo.sdk.monitoring.Category.CHECKOUT
import cielo.sdk.order.payment.PaymentError
import cielo.sdk.order.payment.PaymentListener

class EventTrackingPaymentListener(
        private val originalListener: PaymentListener,
        private val eventTracker: EventTracker) : PaymentListener {

    override fun onStart() {
        eventTracker.trackEvent(CHECKOUT, INVOKING_CALLBACK, "onStart()")
        originalListener.onStart()
        eventTracker.trackEvent(CHECKOUT, CALLBACK_INVOKED, "onStart()")
    }

    override fun onPayment(order: Order) {
        eventTracker.trackEvent(CHECKOUT, INVOKING_CALLBACK, "onPayment()")
        originalListener.onPayment(order)
        eventTracker.trackEvent(CHECKOUT, CALLBACK_INVOKED, "onPayment()")
    }

    override fun onCancel() {
        eventTracker.trackEvent(CHECKOUT, INVOKING_CALLBACK, "onCancel()")
        originalListener.onCancel()
        eventTracker.trackEvent(CHECKOUT, CALLBACK_INVOKED, "onCancel()")
    }

    override fun onError(error: PaymentError) {
        eventTracker.trackEvent(CHECKOUT, INVOKING_CALLBACK, "onError()")
        originalListener.onError(error)
        eventTracker.trackEvent(CHECKOUT, CALLBACK_INVOKED, "onError()")
    }
}
