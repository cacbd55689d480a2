/*
 * Holds one brand's approved and cancelled amounts, their total, and approved and cancelled
 * transaction counts.
 */
package br.com.selvetix.receiptgenerator.model.report

data class DetailedReportByBrand(
    val subTitle: String,
    val totalAmountApproved: Long,
    val totalAmountCancelled: Long,
    val totalAmount: Long,
    val totalNumberApprovedTransactions: Long,
    val totalNumberCancelledTransactions: Long
)
