package br.com.calnolio.selvetix.datacontainer.api.invoice

import java.util.Date

/**
 * Access to stored invoice data.
 */
interface InvoiceApi {

    /**
     * Returns the identifier of the saved invoice, to be used with getInvoice and updateInvoice.
     */
    fun saveInvoice(invoice: Invoice): Long

    /**
     * The returned flag reports whether the update took effect.
     */
    fun updateInvoice(invoiceId: Long, invoice: Invoice): Boolean

    /**
     * Get an Invoice based on a invoice Id
     * @param invoiceId Invoice Id
     *
     * @return Invoice with the identifier or null if not found
     */
    fun getInvoice(invoiceId: Long): Invoice?

    fun getInvoiceByTransactionId(transactionId: Long): Invoice?

    fun getAllInvoicesBetweenDates(dateStart: Date, dateEnd: Date): List<Invoice>
}
