package cielo.sdk.order.cancellation

import cielo.orders.domain.Order
import cielo.sdk.order.payment.PaymentError

/**
 * Cancellation callbacks, called from the cancellation broadcasts of the launcher.
 */
interface CancellationListener {
    fun onSuccess(cancelledOrder: Order)
    fun onCancel()
    /**
     * Failures use the same PaymentError type as payments.
     */
    fun onError(paymentError: PaymentError)
}
