/*
 * Serves invoice content requests by matching Uris under the given authority and sending them to
 * Room or to direct SQLite calls. Inserts map ContentValues to an InvoiceEntity through the DAO
 * and return the Uri with the new row id appended. Queries on the collection path become a raw
 * query over the invoices table. Updates on a single-id path go straight to the writable database.
 * Deletes always throw UnsupportedOperationException, and query and update throw it for paths they
 * do not handle.
 */
package br.com.calnolio.selvetix.datacontainer.data.invoice

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceContract
import br.com.calnolio.selvetix.datacontainer.api.resolver.removeIf
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

internal class InvoiceDatabaseProvider(
    private val invoiceDao: InvoiceDao,
    private val dataBase: DataContainerDataBase,
    private val authority: String
) : DatabaseProvider {

    companion object {
        /**
         * Match codes returned by uriMatcher; any other Uri yields NO_MATCH.
         */
        private const val INVOICE = 1
        private const val INVOICE_WITH_ID = 2
    }

    /**
     * Built on first use; '#' matches one numeric segment, so invoice/12 gives INVOICE_WITH_ID
     * while invoice/abc matches nothing.
     */
    private val uriMatcher: UriMatcher by lazy {
        // Create an object to help the ContentProvider work with Uris that match a specific table, row, etc.
        // Matcher needs to know the base authority of the ContentProvider
        UriMatcher(UriMatcher.NO_MATCH).apply {
            // Enable access to the paths invoice/ (for all invoices) and invoice/<row_id> (for a single invoice)
            addURI(authority, "invoice/", INVOICE) // For all invoices
            addURI(authority, "invoice/#", INVOICE_WITH_ID) // For a single invoice with ID <row_id>
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        val insertData: InvoiceEntity = contentValuesToOInvoiceMapper(values)
        // The Uri is not matched here; with a new row id of 5, the given Uri comes back with /5
        // appended.
        return ContentUris.withAppendedId(uri, invoiceDao.insert(insertData))
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor? {
        return when (uriMatcher.match(uri)) {
            // Only the collection path can be queried, so a single-id Uri throws and callers must
            // filter by id through selection.
            INVOICE -> {
                val query = createSimpleSQLiteQuery(
                    "invoices",
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                )
                invoiceDao.getInvoiceByQuery(query)
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return when (uriMatcher.match(uri)) {
            INVOICE_WITH_ID -> {
                // Key columns are stripped so an update cannot change an invoice's id or its links
                // to a transaction and payment order.
                values?.remove("invoice_id")
                values?.remove("invoice_transaction_id")
                values?.remove("invoice_payment_order_id")
                // Any remaining key outside the contract's projection is then dropped, leaving
                // only known columns.
                values?.removeIf { InvoiceContract.Invoice.columnsProjection.contains(it).not() }
                // The '#' match ensures the last segment is numeric; it is bound as the id.
                val invoiceId = uri.lastPathSegment ?: throw IllegalStateException()
                // The caller's selection and selectionArgs are ignored. The result is the number
                // of rows changed, which is 0 when no invoice has that id.
                return dataBase.openHelper.writableDatabase.update(
                    "invoices",
                    SQLiteDatabase.CONFLICT_ABORT,
                    values!!,
                    "invoice_id = ?",
                    arrayOf(invoiceId)
                )
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {

        return throw UnsupportedOperationException(uri)
    }
}
