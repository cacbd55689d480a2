/*
 * Bundles a merchant's name, CNPJ, serial number, address and verification date with the
 * transactions of a sales-history report.
 */
package br.com.selvetix.receiptgenerator.model.report.salesHistory

import br.com.selvetix.receiptgenerator.model.common.Address

data class SalesHistory(
    val address: Address,
    val cnpj: String,
    val serialNumber: String,
    val verifyDate: String,
    val salesHistoryTransactionList: List<SalesHistoryTransaction>,
    val merchantName: String
)
