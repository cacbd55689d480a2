package cielo.sdk.order.payment

import cielo.orders.domain.Order

/**
 * Failure of a payment or cancellation: the launcher's message, and the order when it sent one.
 */
class PaymentError(val description: String, val order: Order? = null)
