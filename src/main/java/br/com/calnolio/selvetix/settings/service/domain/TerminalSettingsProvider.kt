/*
 * Exposes terminal settings from a remote and a local data source to other processes as an Android
 * ContentProvider. onCreate builds both sources from the context, and every later call passes the
 * URI path and both sources into a new ProviderHelper, which decides what is read or written. A
 * query returns either one row of combined values with one column per requested name, or one
 * "value" column from a single lookup. Insert, update and delete go through the helper's
 * local-database methods. Both data sources must be set by a successful onCreate before any other
 * call.
 */
package br.com.calnolio.selvetix.settings.service.domain

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import br.com.calnolio.selvetix.settings.service.data.LocalTerminalSettingsDataSource
import br.com.calnolio.selvetix.settings.service.data.RemoteTerminalSettingsDataSource
import br.com.calnolio.selvetix.settings.service.util.ProviderHelper

import kotlin.ReplaceWith

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * TerminalSettingsProvider
 *
 *  Base on DataSource, permit to interact values to any process
 *  using ContentProvider with authority and Uri
 *
 *  Uri include path of data(REQUEST), and path pattern on
 *  key and values.
 *
 *  By default, column name is "value".
 */
class TerminalSettingsProvider: ContentProvider() {
    companion object {
        const val COLUMN_NAME = "value"
        const val VALUE_REQUEST = "Value"
        const val LOCAL_VALUE = "localValue"
        const val REMOTE_VALUE = "remoteValue"
        /**
         * Returned as the row count from delete and update when the request is not handled; it is
         * negative, so callers can tell it apart from a real count.
         */
        private const val ERROR_OR_NOT_SUPPORTED = -100
        /**
         * Still accepted by query, which sends it to the same combined-values path as
         * VALUE_REQUEST.
         */
        @Deprecated("Use VALUE_REQUEST instead", ReplaceWith("VALUE_REQUEST"))
        const val ALL_VALUES_REQUEST = "AllValues"
        private val logger: Logger = LoggerFactory.getLogger("TerminalSettingsProvider")
    }
    /**
     * Assigned only in onCreate; if that failed, any later access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var remoteTerminalSettingsDataSource: RemoteTerminalSettingsDataSource
    private lateinit var localTerminalSettingsDataSource: LocalTerminalSettingsDataSource

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        logger.trace("query(uri.path = {})", uri.path)

        val typeRequests =
            ProviderHelper(uri.path, remoteTerminalSettingsDataSource, localTerminalSettingsDataSource).getType()

        // The helper classifies the path; any type other than these two falls through to a
        // single-value lookup.
        return if (typeRequests == ALL_VALUES_REQUEST || typeRequests == VALUE_REQUEST) {
            getValues(uri, projection)
        } else {
            getValuesFromDataSource(uri)
        }
    }

    override fun onCreate(): Boolean {
        // Any Throwable, including the NullPointerException from a null context, makes onCreate
        // return false, which reports that the provider failed to start.
        return try {
            remoteTerminalSettingsDataSource = RemoteTerminalSettingsDataSource(context!!)
            localTerminalSettingsDataSource = LocalTerminalSettingsDataSource(context!!)
            return true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * No MIME type is reported for any URI.
     */
    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        logger.trace("insert (uri = {} , values = {})", uri, values)

        // A null ContentValues returns null without creating a helper; otherwise the helper's
        // returned Uri is passed back.
        return values?.let {
            ProviderHelper(
                uri.path,
                remoteTerminalSettingsDataSource, localTerminalSettingsDataSource
            )
                .setValuesDatabaseLocal(values)
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val helper =
            ProviderHelper(
                uri.path,
                remoteTerminalSettingsDataSource,
                localTerminalSettingsDataSource
            )

        // Only the "Preferences" selection is handled; selectionArgs are forwarded as they are and
        // may be null.
        return if (selection == "Preferences") {
            helper.deleteValuesFromDatabaseLocal(selectionArgs)
        } else {
            ERROR_OR_NOT_SUPPORTED
        }
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        val helper =
            ProviderHelper(
                uri.path,
                remoteTerminalSettingsDataSource, localTerminalSettingsDataSource
            )

        // Both a non-null values and the "Preferences" selection are required; selectionArgs are
        // ignored.
        return if (values != null && selection == "Preferences") {
            helper.updateValuesDatabaseLocal(values)
        } else {
            ERROR_OR_NOT_SUPPORTED
        }
    }

    //region QUERY
    private fun getValuesFromDataSource(uri: Uri): Cursor? {

        val queryResult =
            ProviderHelper(
                uri.path,
                remoteTerminalSettingsDataSource, localTerminalSettingsDataSource
            )
                .getValueFromDataSource()

        logger.trace("queryResult = {}", queryResult)

        // The map always holds one key, so generateCursor never returns null here; a null result
        // still yields one row whose "value" is null.
        val query = generateCursor(
            mapOf(COLUMN_NAME to queryResult)
        )

        logger.trace("query = {}", query)

        return query

    }

    private fun getValues(uri: Uri, repositories: Array<out String>?): Cursor {
        logger.trace("getAllValues (uri = {}, projection = {})", uri, repositories)

        // A null projection asks for every column, as in any provider query.
        val cursor = MatrixCursor(repositories ?: arrayOf(REMOTE_VALUE, LOCAL_VALUE))

        val map = ProviderHelper(
            uri.path,
            remoteTerminalSettingsDataSource,
            localTerminalSettingsDataSource
        ).getValues()

        logger.trace("Preferences $map")
        val allValues = map.toList().toTypedArray()

        val addRow = cursor.newRow()
        // Each requested column takes the value of the map entry with the same key, or null if
        // there is none: projection ["localValue","x"] with map {localValue=1} gives the single
        // row (1, null).
        cursor.columnNames.forEach {
            addRow.add(it, allValues.find { pair -> pair.first == it }?.second)
        }

        logger.trace("query = {}", cursor)

        return cursor
    }
    //endregion

    /** Generated a Cursor using a Map<String,Any>
     *
     * @param values for create column and values
     * @return Cursor, or null when values is empty
     */
    private fun generateCursor(values: Map<String, Any?>): Cursor? {
        // An empty map gives a null cursor instead of a cursor with no columns.
        if (values.isEmpty()) {
            logger.trace("values is empty")
            return null
        }
        val projection: Array<String> = values.keys.toTypedArray()
        val cursor = MatrixCursor(projection)
        val addRow = cursor.newRow()
        values.forEach {
            addRow.add(it.key, it.value)
        }
        return cursor
    }
}
