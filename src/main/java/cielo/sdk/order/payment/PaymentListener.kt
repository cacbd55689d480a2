package cielo.sdk.order.payment

import cielo.orders.domain.Order

/**
 * Checkout callbacks, called from the payment broadcasts of the launcher.
 */
interface PaymentListener {
    fun onStart()
    fun onPayment(order: Order)
    fun onCancel()
    /**
     * error.order is null when the launcher sent no order.
     */
    fun onError(error: PaymentError)
}
