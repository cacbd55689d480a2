/*
 * Implements the invoice API over a content provider resolver, aiming every call at the invoice/
 * resource. Reads pass a Filter over InvoiceContract.Invoice.columnsProjection and map rows with
 * invoiceQueryMapper, while saves and updates map an Invoice to columns with invoiceCommandMapper,
 * so both mappers must match that projection's column names.
 */
package br.com.calnolio.selvetix.datacontainer.api.invoice.resolver

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.invoice.Invoice
import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceApi
import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceContract
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toMap
import java.util.Date

class InvoiceDataResolver(private val contentProviderResolver: ContentProviderResolver) : InvoiceApi {

    /**
     * Passes the raw invoice together with the mapper to insert, and returns whatever Long insert
     * gives back.
     */
    override fun saveInvoice(invoice: Invoice): Long {
        return contentProviderResolver.insert(
                resourcePath = "invoice/",
                commandData = invoice,
                commandMapper = invoiceCommandMapper)
    }

    /**
     * Returns null when no invoice has this id.
     */
    override fun getInvoice(invoiceId: Long): Invoice? {
        // The filter narrows to a single invoice_id, so the sort only matters if ids repeat; query
        // still yields a list, hence firstOrNull().
        return contentProviderResolver.query(
                resourcePath = "invoice/",
                cursorMapper = invoiceQueryMapper,
                filter = Filter(
                        columnsProjection = InvoiceContract.Invoice.columnsProjection,
                        whereClause = "invoice_id = ?",
                        whereArguments = arrayOf(invoiceId.toString()),
                        resultsSorting = "invoice_id DESC")).firstOrNull()
    }

    /**
     * Several invoices may share a transaction id; sorting by invoice_id DESC makes firstOrNull()
     * return the most recent one, and an empty result returns null.
     */
    override fun getInvoiceByTransactionId(transactionId: Long): Invoice? {
        return contentProviderResolver.query(
                resourcePath = "invoice/",
                cursorMapper = invoiceQueryMapper,
                filter = Filter(
                        columnsProjection = InvoiceContract.Invoice.columnsProjection,
                        whereClause = "invoice_transaction_id = ?",
                        whereArguments = arrayOf(transactionId.toString()),
                        resultsSorting = "invoice_id DESC")).firstOrNull()
    }

    /**
     * SQL BETWEEN includes both ends, and both bounds go through the same format() used when
     * invoice_created_at is written, so stored and bound values share one text form; unlike the
     * single-invoice lookups, no resultsSorting is given.
     */
    override fun getAllInvoicesBetweenDates(dateStart: Date, dateEnd: Date): List<Invoice> {
        return contentProviderResolver.query(
                resourcePath = "invoice/",
                cursorMapper = invoiceQueryMapper,
                filter = Filter(
                        columnsProjection = InvoiceContract.Invoice.columnsProjection,
                        whereClause = "invoice_created_at BETWEEN ? AND ?",
                        whereArguments = arrayOf(
                                dateStart.format(),
                                dateEnd.format())
                ))
    }

    override fun updateInvoice(invoiceId: Long, invoice: Invoice): Boolean {
        val contentValues = invoiceCommandMapper(invoice)

        // The id goes into both the path and the selection; instant_payment_* columns are written
        // only when the invoice carries an instant payment.
        val rows = contentProviderResolver.update(
                resourcePath = "invoice/$invoiceId",
                values = contentValues.toMap(),
                selection = "invoice_id = ?",
                selectionArgs = arrayOf(invoiceId.toString()))

        // A count of 0, for example when no row has this invoice_id, yields false.
        return rows > 0
    }

}
