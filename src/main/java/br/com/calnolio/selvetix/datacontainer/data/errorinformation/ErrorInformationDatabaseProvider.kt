/*
 * Serves the errorInformation path for the content provider. Inserts turn ContentValues into an
 * entity and store it through the DAO. Queries build raw SQL over error_informations from the
 * caller's arguments. Every update and delete throws UnsupportedOperationException, as does any
 * insert or query whose URI the matcher rejects.
 */
package br.com.calnolio.selvetix.datacontainer.data.errorinformation

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

internal class ErrorInformationDatabaseProvider(
    private val errorsDao: ErrorInformationDao,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built on first use, from the authority given to the constructor; only authority plus
     * errorInformation maps to ERRORS, and every other URI gets NO_MATCH.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH)
            .apply {
                addURI(authority, "errorInformation/", ERRORS)
            }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        when (uriMatcher.match(uri)) {
            ERRORS -> {
                val errorEntity = contentValuesToErrorInformationEntityMapper(values)

                // The DAO returns the generated row id; with id 42, .../errorInformation becomes
                // .../errorInformation/42.
                errorsDao.insert(errorEntity).apply {
                    return ContentUris.withAppendedId(uri, this)
                }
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
        when (uriMatcher.match(uri)) {
            ERRORS -> {
                // Selection, its arguments and the sort order pass through to the SQL unchanged,
                // so callers filter by the table's column names.
                val supportSQLiteQuery = createSimpleSQLiteQuery(
                    "error_informations", projection, selection, selectionArgs, sortOrder
                )

                return errorsDao.getErrorsByQuery(supportSQLiteQuery)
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
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    companion object {
        /**
         * Match code returned by uriMatcher for the errorInformation path.
         */
        private const val ERRORS = 1
    }
}
