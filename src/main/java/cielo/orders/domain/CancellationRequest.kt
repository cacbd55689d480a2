/*
 * Gathers the identifiers and amount of a cancellation into an immutable request. The constructor
 * is private, so requests can only be built through the nested Builder.
 */
package cielo.orders.domain

class CancellationRequest private constructor(
        val orderId: String?, val amount: Long, val ec: String?,
        val cieloCode: String?, val authCode: String?, val options: HashMap<String, Any>?) {

    /**
     * Each setter stores its value and returns the same Builder for chaining, and value() sets the
     * amount.
     */
    class Builder {
        private var orderId: String? = null
        private var authCode: String? = null
        private var cieloCode: String? = null
        private var amount: Long = 0
        private var ec: String? = null
        private var options: HashMap<String, Any>? = null

        fun orderId(orderId: String): Builder {
            this.orderId = orderId
            return this
        }

        fun authCode(authCode: String): Builder {
            this.authCode = authCode
            return this
        }

        fun cieloCode(cieloCode: String): Builder {
            this.cieloCode = cieloCode
            return this
        }

        fun value(amount: Long): Builder {
            this.amount = amount
            return this
        }

        fun ec(ec: String): Builder {
            this.ec = ec
            return this
        }

        fun options(options: HashMap<String, Any> ): Builder {
            this.options = options
            return this
        }

        /**
         * No field is checked: unset strings and options stay null, and amount stays 0.
         */
        fun build() = CancellationRequest(orderId,amount,ec,cieloCode,authCode,options)
    }
}
