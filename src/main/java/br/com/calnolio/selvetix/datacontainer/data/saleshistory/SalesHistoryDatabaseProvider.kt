/*
 * Answers content-provider reads of sales history by matching the URI under the given authority
 * and sending it to a DAO call or a direct database query. The matcher is built lazily on the
 * first query. Only query has any supported paths, while insert, delete and update always throw
 * UnsupportedOperationException.
 */
package br.com.calnolio.selvetix.datacontainer.data.saleshistory

import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

class SalesHistoryDatabaseProvider(
    private val database: DataContainerDataBase,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built on first use so that the authority passed to the constructor is in place when the
     * paths are registered.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(
                authority,
                "sales_history/",
                SALES_HISTORY
            )
            addURI(
                authority,
                "sales_history/#",
                SALES_HISTORY_WITH_ID
            )
            addURI(
                authority,
                "sales_history/complex/",
                SALES_HISTORY_COMPLEX
            )
            // This path is registered, but query has no branch for its code, so a match falls
            // through to the else branch and throws.
            addURI(
                authority,
                "sales_history/configure/",
                SALES_HISTORY_CONFIGURE_ID
            )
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
        // An unregistered path yields NO_MATCH, which also reaches the else branch.
        return when (uriMatcher.match(uri)) {
            SALES_HISTORY -> {
                // Builds the SQL from the caller's projection, selection, arguments and sort order
                // against the view, then runs it through the DAO's raw query.
                val salesHistoryQuery = createSimpleSQLiteQuery(
                    "sales_history_view",
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                )
                database.salesHistoryDao().getSalesHistoryByQuery(salesHistoryQuery)
            }
            SALES_HISTORY_WITH_ID -> {
                // The '#' match guarantees a numeric segment, so toLong succeeds, and a missing
                // segment returns null.
                val id = uri.lastPathSegment?.toLong() ?: return null
                database.salesHistoryDao().getSalesHistoryById(id)
            }
            // The selection string is run as a complete SQL statement on the readable database,
            // and projection, selectionArgs and sortOrder are ignored. A null selection throws
            // NullPointerException.
            SALES_HISTORY_COMPLEX -> {
                val transactionDatabase = database.openHelper.readableDatabase
                transactionDatabase.query(selection!!)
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
        values: ContentValues,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw UnsupportedOperationException(uri)
    }

    companion object {
        private const val SALES_HISTORY = 1
        private const val SALES_HISTORY_WITH_ID = 2
        private const val SALES_HISTORY_COMPLEX = 3
        private const val SALES_HISTORY_CONFIGURE_ID = 4
    }
}
