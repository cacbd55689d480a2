package cielo.orders.domain

/**
 * OrderType
 *
 * Tipo de pedido
 */
enum class OrderType(internal var value: String) {

    /**
     * Tipo de pedido é pagamento
     */
    PAYMENT("PAYMENT"),

    /**
     * Tipo de pedido é pré autorizado para posterior confirmação
     */
    AUTHORIZATION("AUTHORIZATION");

    /**
     * Returns the same text the constant was declared with.
     */
    fun identifier() = value

    companion object {
        /**
         * Null, unknown and differently cased values all map to PAYMENT; only an exact
         * "AUTHORIZATION" gives AUTHORIZATION.
         */
        fun from(type: String?): OrderType =
                when (type) {
                    AUTHORIZATION.identifier() -> AUTHORIZATION
                    else -> PAYMENT
                }
    }
}
