/*
 * Exposes probe request storage through the DatabaseProvider contract for one authority. Only
 * insert is served, and only for the probeRequest/ path. The values are mapped to an entity and
 * stored through the DAO, and the Long the DAO returns is appended to the caller's URI. Query,
 * update, delete and any unmatched URI throw UnsupportedOperationException.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException

internal class ProbeRequestDatabaseProvider(
    private val probeRequestDao: ProbeRequestDao,
    private val authority: String
) : DatabaseProvider {

    override fun insert(uri: Uri, values: ContentValues): Uri {
        return when (uriMatcher.match(uri)) {
            PROBE_REQUEST -> {
                val result =
                    probeRequestDao.insert(contentValuesToProbeRequestMapper(values))
                // The DAO's returned Long becomes the last path segment, so the caller gets back a
                // URI ending in that id.
                ContentUris.withAppendedId(uri, result)
            }
            else -> {
                throw UnsupportedOperationException(uri)
            }
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor? =
        throw UnsupportedOperationException(uri)

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int {
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int {
        throw UnsupportedOperationException(uri)
    }

    /**
     * Built lazily on first use from the constructor's authority. It returns PROBE_REQUEST for the
     * one registered path and NO_MATCH (-1) for anything else.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "probeRequest/", PROBE_REQUEST)
        }
    }

    companion object {
        private const val PROBE_REQUEST = 1
    }
}
