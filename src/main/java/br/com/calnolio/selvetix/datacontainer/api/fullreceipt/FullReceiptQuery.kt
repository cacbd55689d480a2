/*
 * Immutable record of one full receipt. Every field is a non-null String, including id, which
 * getReceiptDetails matches against a Long converted to text.
 */
package br.com.calnolio.selvetix.datacontainer.api.fullreceipt

data class FullReceiptQuery(
    val id: String,

    val companyAddressCity: String,
    val companyAddressState: String,
    val companyTaxType: String,
    val companyTaxNumber: String,
    val companyName: String,

    val aut: String,
    val arqc: String,
    val aid: String,
    val cardName: String,
    val stoneId: String,
    val transactionStatus: String
)
