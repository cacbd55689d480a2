/*
 * Holds one sales history record as SalesHistoryApi returns it: amounts as Long values, plus card,
 * status, date and wallet details.
 */
package br.com.calnolio.selvetix.datacontainer.api.salesHistory

import java.util.Date

/**
 * Only cancelledDate, cardPan and qualifier default to null; walletId is nullable but must still
 * be passed.
 */
data class SalesHistoryQuery(
    val salesHistoryId: Long,
    val amount: Long,
    val cancelledAmount: Long,
    val finalAmount: Long,
    val cardBrandId: Int,
    val cardBrandName: String,
    val status: String,
    val approvalDate: Date,
    val cancelledDate: Date? = null,
    val stoneId: String,
    val reducedModality: String,
    val extendedModality: String,
    val hasMultipleCancellations: Boolean,
    val isInstantPaymentTransaction: Boolean,
    val walletId: String?,
    val cardPan: String? = null,
    val qualifier: String? = null
)
