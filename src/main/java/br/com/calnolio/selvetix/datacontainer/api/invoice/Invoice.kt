/*
 * Holds one invoice: payment order and transaction ids, payment type, amount as text with an
 * integer currency, wallet provider, creation and expiry times, a required Customer and an
 * InstantPayment that may be absent.
 */
package br.com.calnolio.selvetix.datacontainer.api.invoice

import java.util.Date

data class Invoice(
        val paymentOrderId: String,
        val transactionId: Long,
        val paymentType: String,
        val amount: String,
        val currency: Int,
        val walletProviderId: String,
        val walletProviderName: String,
        val createdAt: Date,
        val expiresAt: Date,
        val instantPayment: InstantPayment?,
        val customer: Customer
)
