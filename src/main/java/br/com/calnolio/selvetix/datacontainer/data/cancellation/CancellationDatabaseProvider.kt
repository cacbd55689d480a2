/*
 * Exposes cancellations through a content-provider style interface that accepts one path,
 * "cancellation", under the given authority. Inserts are mapped from ContentValues and go either
 * to a plain insert or, when a card balance is supplied, to the transactional insert that also
 * updates the related transaction. Queries choose a DAO lookup from URI query parameters, while
 * updates, deletes and other paths throw.
 */
package br.com.calnolio.selvetix.datacontainer.data.cancellation

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDao
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao

internal class CancellationDatabaseProvider(
        private val cancellationDao: CancellationDao,
        private val authorizationDao: AuthorizationDao,
        private val transactionDao: TransactionDao,
        private val authority: String
) : DatabaseProvider {

    /**
     * Built on first access, it matches only the exact path "cancellation", so a path such as
     * "cancellation/5" gives NO_MATCH.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "cancellation", CANCELLATION)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        return if (uriMatcher.match(uri) == CANCELLATION) {
            // The entity mapper does not read this key, so it is fetched separately, and its
            // presence alone decides which insert path runs.
            val cancellationCardBalance: String? = values.getAsString("cancellation_card_balance")
            val cancellationEntity: CancellationEntity =
                contentValuesToCancellationEntityMapper(values)

            val cancellationInsertedId: Long = if (cancellationCardBalance == null) {
                cancellationDao.insert(cancellationEntity)
            } else {
                cancellationDao
                    .insertWithCardBalance(
                        authorizationDao,
                        transactionDao,
                        cancellationEntity,
                        cancellationCardBalance
                    )
            }

            // The request URI is returned with the new row id appended, so id 7 adds "/7".
            ContentUris.withAppendedId(uri, cancellationInsertedId)
        } else {
            throw UnsupportedOperationException(uri)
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
        // The projection, selection, sortOrder and clientApplicationId arguments are not used by
        // either lookup.
        return if (uriMatcher.match(uri) == CANCELLATION) {
            // transaction_id wins when both parameters are present, and a non-numeric value makes
            // toLong throw NumberFormatException.
            val transactionId = uri.getQueryParameter("transaction_id")?.toLong()
            val atk = uri.getQueryParameter("atk")

            if (transactionId != null) {
                cancellationDao.getCancellationsByTransactionId(transactionId)
            } else if (atk != null) {
                cancellationDao.getCancellationsByAtk(atk)
            } else {
                throw UnsupportedOperationException(uri)
            }
        } else {
            throw UnsupportedOperationException(uri)
        }
    }

    /**
     * Cancellations cannot be changed or removed here, because both calls throw for every URI.
     */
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
        private const val CANCELLATION: Int = 1
    }
}
