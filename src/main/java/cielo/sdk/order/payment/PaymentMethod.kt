package cielo.sdk.order.payment

/**
 * Primary and secondary product codes resolved for a PaymentCode; empty until found.
 */
class PaymentMethod {
    /**
     * An empty code means no matching product was found.
     */
    var primaryCode: String = ""
    var secondaryCode: String = ""
}
