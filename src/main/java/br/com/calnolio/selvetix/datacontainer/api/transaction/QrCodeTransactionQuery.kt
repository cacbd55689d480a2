/*
 * Holds one QR code card payment transaction as read back by
 * TransactionApi.getPendingQrCodeCardPaymentTransactions.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

import java.util.Date

/**
 * transactionDate, amount, createdAt, approvedAt and refusedAt are nullable, so readers must
 * handle missing values, and amount is kept as text rather than a number.
 */
data class QrCodeTransactionQuery(
    val transactionId: Long,
    val itk: String,
    val orderId: String,
    val status: String,
    val transactionDate: Date?,
    val invoiceId: Long,
    val paymentOrderId: String,
    val paymentType: String,
    val walletProviderId: String,
    val walletProviderName: String,
    val walletCustomerId: String,
    val walletCustomerName: String,
    val walletCustomerAccountNumber: String,
    val walletCustomerAccountName: String,
    val amount: String?,
    val createdAt: Date?,
    val approvedAt: Date?,
    val refusedAt: Date?,
    val transactionType: String
)
