/*
 * Models a receipt for an instant payment and forwards the shared fields to PaymentOrderReceipt.
 * Unlike the card receipt, its customer may be null.
 */
package br.com.calnolio.sdk.android.invoice.domain.model.response

import java.util.Date

class InstantPaymentOrderReceipt(
    id: String,
    status: TransactionStatusEnum,
    createdAt: Date,
    expiresAt: Date,
    transaction: PaymentOrderReceipt.Transaction,
    val customer: PaymentOrderReceipt.Customer?,
    val instantPaymentData: InstantPaymentData,
    paymentType: String,
) : PaymentOrderReceipt(id, status, createdAt, expiresAt, transaction, paymentType) {

    /**
     * Only id, refusedAt and approvedAt may be null; the rest are always set.
     */
    data class InstantPaymentData(
        val id: String?,
        val refusedAt: Date?,
        val approvedAt: Date?,
        val createdAt: Date,
        val accountId: String,
        val amount: Long,
        val fee: Int
    )
}
