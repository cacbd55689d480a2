/*
 * Holds the values that describe one card transaction as a single immutable record, grouping
 * amount, card, instalments and status.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

import java.util.Date

/**
 * Only status, subMerchantRegisteredIdentifier and qualifier have defaults; status starts as
 * PENDING when callers omit it.
 */
data class TransactionQuery(
    val transactionId: Long,
    val amount: String,
    val itk: String,
    val orderId: String,
    val isCaptured: Boolean,
    val pINPadUsed: String,
    val instalmentCount: Int,
    val instalmentType: InstalmentType,
    val arqc: String,
    val dateTime: Date,
    val transactionReference: String,
    val paymentBusinessModel: PaymentBusinessModel,
    val signature: String,
    val card: Card,
    val stoneCode: String,
    val subMerchantRegisteredIdentifier: String? = null,
    val applicationId: String,
    val status: Status = Status.PENDING,
    val isEmergencyAid: Boolean,
    val qualifier: String? = null,
)
