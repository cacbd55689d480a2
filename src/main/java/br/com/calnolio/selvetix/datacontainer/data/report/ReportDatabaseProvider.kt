/*
 * Runs report queries read-only, serving only the "report/" path under the given authority. Query
 * passes the selection string to the readable database of DataContainerDataBase through its open
 * helper and returns the resulting cursor. Insert, update and delete always throw
 * UnsupportedOperationException.
 */
package br.com.calnolio.selvetix.datacontainer.data.report

import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException

internal class ReportDatabaseProvider(
    private val dataBase: DataContainerDataBase,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built lazily on first match; only "report/" maps to REPORT.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "report/", REPORT)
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
        // A null selection throws NullPointerException through the non-null assertion; projection,
        // selectionArgs and sortOrder are not used.
        return when (uriMatcher.match(uri)) {
            // The selection carries the raw SQL of the report
            REPORT -> dataBase.openHelper.readableDatabase.query(selection!!)
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri? {
        throw UnsupportedOperationException(uri)
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    companion object {
        private const val REPORT = 1

    }
}
