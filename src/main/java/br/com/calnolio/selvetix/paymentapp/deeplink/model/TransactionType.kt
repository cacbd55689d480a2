/*
 * Lists transaction kinds, each paired with the lowercase string held in value.
 */
package br.com.calnolio.selvetix.paymentapp.deeplink.model

enum class TransactionType(val value: String) {
    DEBIT("debit"),
    CREDIT("credit"),
    VOUCHER("voucher"),
    INVALID("invalid"),
    PIX("pix"),
    INSTANT_PAYMENT("instant_payment")
}
