/*
 * Serves the reversal_requirements table through the DatabaseProvider calls, with the same flow as
 * the reversal request provider. One URI path is matched. Insert turns ContentValues into a
 * requirement entity for the DAO and answers with the new row's URI. Query builds a statement from
 * the caller's projection, selection and sort order for the DAO to run. Other URIs, and all
 * updates and deletes, throw UnsupportedOperationException.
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

class ReversalRequiredDatabaseProvider(
    private val reversalRequiredDao: ReversalRequiredDao,
    private val authority: String): DatabaseProvider {

    /**
     * Created lazily. The reversalRequired path under the given authority maps to the code
     * REVERSAL_REQUEST, and everything else maps to NO_MATCH.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "reversalRequired/", REVERSAL_REQUEST)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        return when (uriMatcher.match(uri)) {
            REVERSAL_REQUEST -> {
                val reversalRequirement = contentValuesToReversalRequiredMapper(values)
                // The row id returned by the DAO is appended to the incoming URI; for example, id
                // 12 yields a URI ending in /12.
                ContentUris.withAppendedId(uri, reversalRequiredDao.insert(reversalRequirement))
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
                    "reversal_requirements",
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder)
                // This DAO call may return null, and that null passes straight through as the
                // query result, so callers must check for it.
                reversalRequiredDao.getRequiredReversalByQuery(query)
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
        // Stored requirements can't be changed through this provider, because update throws for
        // every URI.
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int {
        // Deleting is refused the same way, whatever URI or selection is passed.
        throw UnsupportedOperationException(uri)
    }

    companion object {
        /**
         * Match code for the single registered path. It differs from NO_MATCH, so unmatched URIs
         * fall to the else branch.
         */
        private const val REVERSAL_REQUEST = 1
    }
}
