/*
 * Serves the reversal_requests table through the DatabaseProvider calls. Only one URI path is
 * recognised. Insert maps ContentValues to an entity and hands it to the DAO. Query builds a
 * statement from the caller's projection, selection and sort order, and the DAO runs it. Any other
 * URI, and every update or delete, throws UnsupportedOperationException.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

class ReversalRequestDatabaseProvider(
    private val reversalRequestDao: ReversalRequestDao,
    private val authority: String) : DatabaseProvider {

    /**
     * Built on first use. Only the reversalRequest path under this authority maps to
     * REVERSAL_REQUEST, and every other URI gives NO_MATCH.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "reversalRequest/", REVERSAL_REQUEST)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        return when (uriMatcher.match(uri)) {
            REVERSAL_REQUEST -> {
                val reversalRequestEntity = contentValuesToReversalRequestMapper(values)
                // The DAO's new row id is appended as a last path segment, so an id of 7 becomes a
                // URI ending in /7.
                ContentUris.withAppendedId(uri, reversalRequestDao.insert(reversalRequestEntity))
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor? {
        return when (uriMatcher.match(uri)) {
            REVERSAL_REQUEST -> {
                val query = createSimpleSQLiteQuery(
                    "reversal_requests",
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder)
                // The DAO's cursor is returned unchanged, so the caller owns it and must close it.
                reversalRequestDao.getReversalRequestByQuery(query)
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // Rows can't be changed here, because update throws even for the matched URI.
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int {
        throw UnsupportedOperationException(uri)
    }

    companion object {
        private const val REVERSAL_REQUEST = 1
    }
}
