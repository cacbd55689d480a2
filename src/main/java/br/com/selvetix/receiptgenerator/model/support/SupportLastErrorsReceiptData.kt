/*
 * Merchant details plus a list of recent errors for a support receipt, with the address held as a
 * plain String.
 */
package br.com.selvetix.receiptgenerator.model.support

data class SupportLastErrorsReceiptData(
    val address: String,
    val cnpj: String,
    val serialNumber: String,
    val merchantName: String,
    val lastErrors: List<SupportErrorItem>
)
