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

    override fun saveInvoice(invoice: Invoice): Long {
        return contentProviderResolver.insert(
                uri = "invoice/",
                data = invoice,
                mapper = invoiceCommandMapper)
    }

    /**
     * Throws NoSuchElementException from first() when no invoice has this id, so callers must
     * handle the missing case.
     */
    override fun getInvoice(invoiceId: Long): Invoice {
        return contentProviderResolver.query(
                uri = "invoice/",
                mapper = invoiceQueryMapper,
                filter = Filter<InvoiceContract.Invoice>(
                        columnsProjection = InvoiceContract.Invoice.columnsProjection,
                        columnFilter = "invoice_id = ?",
                        arguments = arrayOf(invoiceId.toString()),
                        sortOrder = "invoice_id DESC")).first()
    }

    /**
     * Several invoices may share a transaction id; sorting by invoice_id DESC makes first() return
     * the most recent one, and an empty result throws NoSuchElementException.
     */
    override fun getInvoiceByTransactionId(transactionId: Long): Invoice {
        return contentProviderResolver.query(
                uri = "invoice/",
                mapper = invoiceQueryMapper,
                filter = Filter<InvoiceContract.Invoice>(
                        columnsProjection = InvoiceContract.Invoice.columnsProjection,
                        columnFilter = "invoice_transaction_id = ?",
                        arguments = arrayOf(transactionId.toString()),
                        sortOrder = "invoice_id DESC")).first()
    }

    /**
     * BETWEEN is inclusive at both ends, and the bounds are compared as formatted strings, so they
     * must use the same format as the stored invoice_created_at values. An empty range yields an
     * empty list.
     */
    override fun getAllInvoicesBetweenDates(dateStart: Date, dateEnd: Date): List<Invoice> {
        return contentProviderResolver.query(
                uri = "invoice/",
                mapper = invoiceQueryMapper,
                filter = Filter<InvoiceContract.Invoice>(
                        columnsProjection = InvoiceContract.Invoice.columnsProjection,
                        columnFilter = "invoice_created_at BETWEEN ? AND ?",
                        arguments = arrayOf(
                                dateStart.format(),
                                dateEnd.format())
                ))
    }

    /**
     * The id appears both in the uri path and in the where clause, so the provider can match on
     * either.
     */
    override fun updateInvoice(invoiceId: Long, invoice: Invoice): Boolean {
        val contentValues = invoiceCommandMapper(invoice)

        val rows = contentProviderResolver.update(
                uri = "invoice/$invoiceId",
                data = contentValues.toMap(),
                columnsFilter = "invoice_id = ?",
                arguments = arrayOf(invoiceId.toString()))

        // The update counts as successful only when at least one row matched; an unknown id
        // returns false rather than throwing.
        return rows > 0
    }

}
