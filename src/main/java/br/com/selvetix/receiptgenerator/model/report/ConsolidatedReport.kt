/*
 * Immutable totals for one report: amounts per payment type, an overall amount, and approved and
 * cancelled transaction counts.
 */
package br.com.selvetix.receiptgenerator.model.report

data class ConsolidatedReport(
    val totalAmountCredit: Long,
    val totalAmountDebit: Long,
    val totalAmountVoucher: Long,
    val totalAmountWallet: Long,
    val totalAmountQrCode: Long,
    val totalAmount: Long,
    val totalNumberApprovedTransactions: Long,
    val totalNumberCancelledTransactions: Long
)
