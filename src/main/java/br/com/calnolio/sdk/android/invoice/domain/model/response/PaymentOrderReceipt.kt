/*
 * Holds the receipt fields that every payment type shares. It is open so card and instant receipts
 * can extend it, and it nests the Transaction and Customer value types they use.
 */
package br.com.calnolio.sdk.android.invoice.domain.model.response

import java.util.Date

open class PaymentOrderReceipt(
    val id: String,
    val status: TransactionStatusEnum,
    val createdAt: Date,
    val expiresAt: Date,
    val transaction: Transaction,
    val paymentType: String,
) {

    data class Transaction(
        val amount: Long,
        val currency: Short,
        val referenceKey: String,
        val walletProviderId: String,
        val walletProviderName: String
    )

    data class Customer(
        val accountholderName: String?,
        val accountholderNumber: String?,
        val walletProviderName: String,
        val walletProviderId: String
    )
}
