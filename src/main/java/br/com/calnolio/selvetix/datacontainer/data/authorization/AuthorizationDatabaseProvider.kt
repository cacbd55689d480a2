/*
 * Serves authorization rows to a content provider by URI. Inserts map the ContentValues to an
 * entity. When a card balance value is present, the insert also updates the linked transaction's
 * balance through the DAO's transactional insert. The new row id is appended to the URI. Queries
 * on the plain authorization path build a SQL query from the caller's projection, selection and
 * sort order, and return the raw cursor. Every other URI, and every update or delete, throws.
 */
package br.com.calnolio.selvetix.datacontainer.data.authorization

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao

class AuthorizationDatabaseProvider(
    private val authorizationDao: AuthorizationDao,
    private val transactionDao: TransactionDao,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built lazily on first match, after the authority property is set; '#' in the second pattern
     * matches only a numeric path segment.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "authorization/", AUTHORIZATION)
            addURI(authority, "authorization/#", AUTHORIZATION_WITH_ID)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        val cardBalance = values.getAsString("transaction_card_account_balance")
        val authorization = values.contentValuesToAuthorizationMapper()
        // A non-null balance takes the transactional path; without the key, getAsString returns
        // null and a plain insert runs. An inserted id of 7 turns authorization/ into
        // authorization/7.
        val authorizationId = cardBalance
            ?.let { authorizationDao.insertWithCardBalance(transactionDao, authorization, cardBalance) }
            ?: authorizationDao.insert(authorization)

        return ContentUris.withAppendedId(uri, authorizationId)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor {
        // A URI such as authorization/5 matches AUTHORIZATION_WITH_ID, which falls to the else
        // branch and throws.
        return when (uriMatcher.match(uri)) {
            AUTHORIZATION ->
                authorizationDao.getAuthorizationByQuery(
                    query = createSimpleSQLiteQuery(
                        tableName = "authorizations",
                        projection = projection,
                        selection = selection,
                        selectionArgs = selectionArgs,
                        sortOrder = sortOrder
                    )
                )
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    companion object {
        private const val AUTHORIZATION: Int = 1
        private const val AUTHORIZATION_WITH_ID: Int = 2
    }
}
