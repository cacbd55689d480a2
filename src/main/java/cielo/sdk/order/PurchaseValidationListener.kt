/*
 * Reports a validated Purchase, or an error message with numeric code.
 */
package cielo.sdk.order

import cielo.orders.domain.Purchase

interface PurchaseValidationListener {
    fun onSuccess(purchase : Purchase)
    fun onError(message : String, code : Int)
}
