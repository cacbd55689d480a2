/*
 * Exposes the probe_requirements table through a content-provider style interface that accepts a
 * single path under the given authority. A query is turned into a raw SQLite query that the DAO
 * runs, and the DAO's cursor is returned directly. An insert maps ContentValues to an entity and
 * returns the request URI with the new row id appended. Delete and update are refused for every
 * URI.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

class ProbeRequiredDatabaseProvider(
    private val probeRequiredDao: ProbeRequiredDao,
    private val authority: String
) : DatabaseProvider {

    companion object {
        private const val PROBE_REQUEST = 1
    }

    /**
     * Built lazily because it needs the constructor's authority. Only the probeRequired path maps
     * to PROBE_REQUEST; any other URI gets NO_MATCH and ends in UnsupportedOperationException.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "probeRequired/", PROBE_REQUEST)
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor {
        return when (uriMatcher.match(uri)) {
            PROBE_REQUEST -> {
                // The caller's projection, selection, arguments and sort order are passed to
                // createSimpleSQLiteQuery for probe_requirements.
                val query = createSimpleSQLiteQuery(
                    "probe_requirements",
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                )
                probeRequiredDao.getRequiredProbeByQuery(query)
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        return when (uriMatcher.match(uri)) {
            PROBE_REQUEST -> {
                val probeRequired = contentValuesToProbeRequiredMapper(values)
                // When the IGNORE strategy skips a conflicting row, Room returns -1, and that
                // value is appended unchanged.
                return ContentUris.withAppendedId(uri, probeRequiredDao.insert(probeRequired))
            }
            else -> throw UnsupportedOperationException(uri)
        }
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

}
