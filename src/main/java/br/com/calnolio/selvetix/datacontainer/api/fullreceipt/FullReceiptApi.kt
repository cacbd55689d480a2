/*
 * Read access to full receipts: list them all, or fetch one by its id.
 */
package br.com.calnolio.selvetix.datacontainer.api.fullreceipt

interface FullReceiptApi {

    fun getAllReceipt(): List<FullReceiptQuery>

    fun getReceiptDetails(receiptId: Long): FullReceiptQuery?
}
