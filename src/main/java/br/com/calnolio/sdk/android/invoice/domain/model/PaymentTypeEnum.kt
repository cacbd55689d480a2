/*
 * Classifies payment types: INSTANT_PAYMENT and PIX both count as instant, and only CARD_PAYMENT
 * counts as card.
 */
package br.com.calnolio.sdk.android.invoice.domain.model

private val instantPaymentTypeArray = arrayOf(PaymentTypeEnum.INSTANT_PAYMENT, PaymentTypeEnum.PIX)

enum class PaymentTypeEnum {
    CARD_PAYMENT,
    INSTANT_PAYMENT,
    PIX
;
    fun isInstantPayment() = this in instantPaymentTypeArray
    fun isCardPayment() = this == CARD_PAYMENT
}
