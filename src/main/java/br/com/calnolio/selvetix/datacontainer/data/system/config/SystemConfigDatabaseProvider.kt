/*
 * Answers content-provider calls for system settings by passing them to SystemConfigDao, which
 * holds the values. Every call first checks the URI against a single registered pattern and throws
 * UnsupportedOperationException on a mismatch. Queries and updates then read or write one key,
 * while insert and delete are refused outright.
 */
package br.com.calnolio.selvetix.datacontainer.data.system.config

import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import br.com.calnolio.selvetix.datacontainer.api.system.config.SystemConfigContract.SystemConfig
import br.com.calnolio.selvetix.datacontainer.data.commom.NO_ROWS_AFFECTED
import br.com.calnolio.selvetix.datacontainer.data.commom.PREFS_ROWS_AFFECTED
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException

/**
 * Serves system_config/: the first selection argument names the setting's key. A query returns
 * one row (id, key, value, date_time) when the key holds a value and none otherwise; an update
 * writes the VALUE column under that key.
 */
internal class SystemConfigDatabaseProvider(
    private val systemConfigDao: SystemConfigDao,
    private val authority: String
) : DatabaseProvider {

    /**
     * The matcher is lazy, so it is built on first use; it matches only the exact resource path
     * under this authority.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, SystemConfig.RESOURCE_PATH, SYSTEM_CONFIG)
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
        ensureThatTheUriIsValid(uri)
        // The selection text, projection and sort order are ignored; without a first argument the
        // result is null rather than an empty cursor.
        val key = selectionArgs?.firstOrNull() ?: return null
        return MatrixCursor(SystemConfig.columnsProjection).apply {
            // The id column is always null, and date_time is null for a key never written. Since
            // the dao defaults ENVIRONMENT to PRODUCTION, that key returns a row even before any
            // update.
            systemConfigDao.getValue(key)?.let { value ->
                addRow(arrayOf<Any?>(null, key, value, systemConfigDao.getDateTime(key)))
            }
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        ensureThatTheUriIsValid(uri)
        val key = selectionArgs?.firstOrNull() ?: return NO_ROWS_AFFECTED
        val value = values?.getAsString(SystemConfig.VALUE) ?: return NO_ROWS_AFFECTED
        // A failed commit from setValue reports no rows affected.
        return if (systemConfigDao.setValue(key, value)) PREFS_ROWS_AFFECTED else NO_ROWS_AFFECTED
    }

    override fun insert(uri: Uri, values: ContentValues): Uri? = throw UnsupportedOperationException(uri)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException(uri)

    private fun ensureThatTheUriIsValid(uri: Uri) {
        if (uriMatcher.match(uri) != SYSTEM_CONFIG) throw UnsupportedOperationException(uri)
    }

    companion object {
        private const val SYSTEM_CONFIG = 1
    }
}
