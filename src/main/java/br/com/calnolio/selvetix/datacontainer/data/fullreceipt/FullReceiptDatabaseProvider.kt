/*
 * Serves read-only content-provider queries for full receipts. It matches the URI against either
 * the whole collection or one numeric id, then hands the work to the DAO. The collection path
 * builds a query from the caller's projection, selection, arguments and sort order. The id path
 * ignores all of these. Insert, delete and update always throw UnsupportedOperationException for
 * the given URI.
 */
package br.com.calnolio.selvetix.datacontainer.data.fullreceipt

import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

class FullReceiptDatabaseProvider(
    private val database: DataContainerDataBase,
    private val authority: String

) : DatabaseProvider {

    /**
     * With NO_MATCH as the root code, any URI that is not registered matches as -1, which query
     * sends to its throwing else branch.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "full_receipt/", FULL_RECEIPT)
            // # matches only a numeric segment, so full_receipt/42 gives FULL_RECEIPT_WITH_ID
            // while full_receipt/abc matches nothing.
            addURI(authority, "full_receipt/#", FULL_RECEIPT_WITH_ID)
        }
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
            FULL_RECEIPT -> {
                val query = createSimpleSQLiteQuery("full_receipt", projection, selection, selectionArgs, sortOrder)
                database.fullReceiptDao().getFullReceiptByQuery(query)
            }

            FULL_RECEIPT_WITH_ID -> {
                // The # pattern ensures this segment is digits, so toLong can parse it, for
                // example 42 from full_receipt/42.
                uri.lastPathSegment?.let { database.fullReceiptDao().getFullReceiptById(it.toLong()) }
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri? {
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw UnsupportedOperationException(uri)
    }

    companion object {
        /**
         * Match codes are positive, so they never collide with NO_MATCH.
         */
        private const val FULL_RECEIPT = 1
        private const val FULL_RECEIPT_WITH_ID = 2
    }
}
