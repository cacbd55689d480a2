/*
 * One sales-history row, with its amount as a Long and its date as a mutable java.util.Date.
 */
package br.com.selvetix.receiptgenerator.model.report.salesHistory

import java.util.Date

data class SalesHistoryTransaction(
    val modality: String,
    val brand: String,
    val date: Date,
    val status: String,
    val amount: Long
)
