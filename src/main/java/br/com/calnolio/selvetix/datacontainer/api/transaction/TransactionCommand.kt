/*
 * Carries the details of one card transaction (amount, instalments, card, status and identifiers)
 * as a single immutable value, with no behaviour of its own.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

import java.util.Date

/**
 * Equality, hashing and copy cover every constructor field; status may be null, and the last three
 * parameters have defaults (null, false, null), so callers may leave them out.
 */
data class TransactionCommand(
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
    val status: Status?,
    val stoneCode: String,
    val subMerchantRegisteredIdentifier: String? = null,
    @Deprecated("From now on the Emergency Aid term is forbidden") val isEmergencyAid: Boolean = false,
    val qualifier: String? = null
)
