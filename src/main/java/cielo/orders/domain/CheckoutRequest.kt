/*
 * Describes a checkout to start: order ID, amount, installments, and an optional seller, email,
 * payment code and options. Instances come only from the Builder, whose build() requires an order
 * ID and passes everything else through unchanged.
 */
package cielo.orders.domain

import cielo.sdk.order.payment.PaymentCode

import java.security.InvalidParameterException
import java.util.HashMap

/**
 * Checkout Request
 *
 * @property options Additional checkout parameters.
 */
class CheckoutRequest private constructor(
        val orderId: String, val amount: Long, val ec: String?, val email: String?,
        val paymentCode: PaymentCode?, val installments: Int, val options: HashMap<String, Any>?) {

    /**
     * Mutable accumulator whose setters may be called in any order and repeated, with the last
     * call winning. Each setter returns this for chaining.
     */
    class Builder {
        private var orderId: String? = null
        private var amount: Long = 0
        private var ec: String? = null
        private var options: HashMap<String, Any>? = null
        private var email: String? = null
        private var installments: Int = 0
        private var paymentCode: PaymentCode? = null

        fun orderId(orderId: String): Builder {
            this.orderId = orderId
            return this
        }

        fun email(email: String): Builder {
            this.email = email
            return this
        }
        /**
         * Payment amount.
         *
         */
        fun amount(amount: Long): Builder {
            this.amount = amount
            return this
        }
        /**
         * Number of installments.
         *
         */
        fun installments(installments: Int): Builder {
            this.installments = installments
            return this
        }
        /**
         * Payment code.
         */
        fun paymentCode(paymentCode: PaymentCode): Builder {
            this.paymentCode = paymentCode
            return this
        }
        /**
         * Seller Commercial Establishment.
         */
        fun ec(ec: String): Builder {
            this.ec = ec
            return this
        }
        /**
         * More checkout parameters, in <b>Key/ Object</b> format, for custom or private settings.
         *
         */
        fun options(options: HashMap<String, Any> ): Builder {
            // Keeps the caller's map itself, so later changes to it show up in the built request.
            this.options = options
            return this
        }

        /**
         * amount and installments default to 0 when they are never set.
         */
        fun build(): CheckoutRequest {
            // Copies the var to a local so the null check smart-casts it to String for the
            // constructor.
            val orderId = this.orderId
            if (orderId == null){
                // A missing order ID is the only thing that fails the build.
                throw InvalidParameterException("Order ID não pode ser nulo.")
            }

            return CheckoutRequest(orderId,amount,ec,email,paymentCode,installments,options)
        }

    }

}
