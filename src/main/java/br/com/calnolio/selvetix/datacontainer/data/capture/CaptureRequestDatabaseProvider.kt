/*
 * Exposes the capture_requests table through the DatabaseProvider interface by matching content
 * URIs to DAO calls. The captureRequest/ path can insert a row, or run a query built from the
 * caller's projection, selection, arguments and sort order. The captureRequest/pending/ path
 * returns the DAO's pending query. Any other URI throws UnsupportedOperationException, and so does
 * every update or delete.
 */
package br.com.calnolio.selvetix.datacontainer.data.capture

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

class CaptureRequestDatabaseProvider(
    private val captureRequestDao: CaptureRequestDao,
    private val authority: String
) : DatabaseProvider {

    companion object {
        private const val CAPTURE_REQUEST = 1
        private const val CAPTURE_REQUEST_PENDING = 2
    }

    /**
     * Built lazily on the first match, using the authority passed to the constructor.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "captureRequest/", CAPTURE_REQUEST)
            addURI(authority, "captureRequest/pending/", CAPTURE_REQUEST_PENDING)
        }
    }

    /**
     * Maps the values to an entity and inserts it. It answers with the request URI, with the new
     * row id appended as its last path segment.
     */
    override fun insert(uri: Uri, values: ContentValues): Uri {
        return when (uriMatcher.match(uri)) {
            CAPTURE_REQUEST -> {
                val captureRequest = contentValuesToCaptureRequest(values)
                val id = captureRequestDao.insert(captureRequest)
                ContentUris.withAppendedId(uri, id)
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
    ): Cursor {

        return when (uriMatcher.match(uri)) {
            // The caller's projection, selection and sort order are not applied in this branch.
            CAPTURE_REQUEST_PENDING -> captureRequestDao.getPendingCaptures()

            CAPTURE_REQUEST -> {
                val query = createSimpleSQLiteQuery(
                    "capture_requests",
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                )
                captureRequestDao.getCaptureRequestByQuery(query)
            }

            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = throw UnsupportedOperationException(uri)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException(uri)

}
