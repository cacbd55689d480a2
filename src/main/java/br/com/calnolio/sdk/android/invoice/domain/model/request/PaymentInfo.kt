/*
 * Caller-side payment description that PaymentInfoExt converts into a create-order request.
 */
package br.com.calnolio.sdk.android.invoice.domain.model.request

import br.com.calnolio.sdk.android.invoice.domain.model.Installment
import br.com.calnolio.sdk.android.invoice.domain.model.PaymentCardType
import br.com.calnolio.sdk.android.invoice.domain.model.PaymentTypeEnum

data class PaymentInfo(
    val itk: String,
    val orderId: String? = null,
    val amount: Long,
    val currency: Short = 986,
    val paymentType: PaymentTypeEnum?,
    val product: PaymentCardType?,
    val installment: Installment?
) {
    /**
     * Any non-null product matches one of the enum values, so a DEBIT product with paymentType PIX
     * yields CARD_PAYMENT; a null product returns paymentType unchanged, which may itself be null.
     */
    fun checkCardType() = if(PaymentCardType.values().contains(product)) PaymentTypeEnum.CARD_PAYMENT else paymentType
}
