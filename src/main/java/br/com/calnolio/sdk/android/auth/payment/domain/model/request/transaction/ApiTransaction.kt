/*
 * Contract for a payment request's fields; installment and initiatorId may be null, and
 * transactionChannel returns null unless an implementation overrides it.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.request.transaction

interface ApiTransaction {
    val amount: String
    val transactionType: ApiTransactionTypeEnum
    val orderId: String
    val isToCapture: Boolean
    val isFallbackEnabled: Boolean
    val installment: ApiInstalment?
    val initiatorId: String?
    val transactionChannel: String?
        get() = null
}
