/*
 * Card product kinds; nameValue is the lowercase text placed in payment requests.
 */
package br.com.calnolio.sdk.android.invoice.domain.model

enum class PaymentCardType(val nameValue: String) {
    CREDIT("credit"),
    DEBIT("debit"),
    VOUCHER("voucher")
}
