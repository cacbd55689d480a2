/*
 * Routes content-provider insert, query, update and delete requests for transactions by matching
 * the request URI against four patterns registered under the given authority. Plain list and by-id
 * requests go through the transaction DAO, while complex queries, by-id updates and sequence
 * configuration work on the underlying SQLite database directly. Every operation first resolves
 * the shared matcher. Any URI outside the handled patterns, or an operation its pattern does not
 * support, raises UnsupportedOperationException.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.api.resolver.removeIf
import br.com.calnolio.selvetix.datacontainer.api.transaction.resolver.TransactionContract
import br.com.calnolio.selvetix.datacontainer.data.commom.decrypt
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

import org.slf4j.LoggerFactory

class TransactionDatabaseProvider(
    private val dataBase: DataContainerDataBase,
    private val authority: String
) :
    DatabaseProvider {
    /**
     * Built lazily on first access through value, so the matcher is created only when the first
     * request arrives; "#" makes the second pattern match only a numeric last segment.
     */
    private val uriMatcher = lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "transaction/", TRANSACTION)
            addURI(authority, "transaction/#", TRANSACTION_WITH_ID)
            addURI(authority, "transaction/complex/", TRANSACTION_COMPLEX)
            addURI(authority, "transaction/configure/", TRANSACTION_CONFIGURE_ID)
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(TransactionDatabaseProvider::class.java.simpleName)
        /**
         * Codes returned by the matcher; an unmatched URI yields NO_MATCH, which equals none of
         * these and so reaches each else branch.
         */
        private const val TRANSACTION = 1
        private const val TRANSACTION_WITH_ID = 2
        private const val TRANSACTION_COMPLEX = 3
        private const val TRANSACTION_CONFIGURE_ID = 4

    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        return when (uriMatcher.value.match(uri)) {
            // Maps the values to an entity, inserts it through the DAO and appends the returned id
            // as a new last path segment of the request URI.
            TRANSACTION -> contentValuesToTransactionEntityMapper(values).run {
                ContentUris.withAppendedId(
                    uri,
                    dataBase.transactionDao().insert(this)
                )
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
        return when (uriMatcher.value.match(uri)) {
            TRANSACTION_WITH_ID -> uri.lastPathSegment?.toLong()?.let { id ->
                dataBase.transactionDao().getTransactionById(id)
            }
            // Builds a query on the transactions table from the caller's projection, selection,
            // arguments and sort order.
            TRANSACTION -> dataBase.transactionDao().getTransactionsByQuery(
                createSimpleSQLiteQuery(
                    tableName = "transactions",
                    projection = projection,
                    selection = selection,
                    selectionArgs = selectionArgs,
                    sortOrder = sortOrder
                )
            )
            TRANSACTION_COMPLEX -> {
                // Here selection carries the whole SQL statement rather than a WHERE clause, and
                // it must not be null.
                val cursor = dataBase.openHelper.readableDatabase.query(selection!!)
                // Falls back to the raw cursor when nothing could be decrypted
                cursor.decrypt("merchant_sak") ?: cursor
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
        return when (uriMatcher.value.match(uri)) {
            TRANSACTION_WITH_ID -> {
                //From ContentProvider perspective we can't modify this fields
                values?.remove("transaction_id")
                values?.remove("transaction_itk")
                values?.remove("transaction_stone_code")
                //Just save columns registered on Contract
                values?.removeIf { !TransactionContract.Transaction.columnsProjection.contains(it) }
                // Runs after filtering, so it only sees columns listed in the contract.
                values?.checkAndFillCardBrand()
                // The last path segment is compared with the transaction_id column, not the row
                // id. The update aborts on a constraint conflict and returns the number of rows
                // changed.
                uri.lastPathSegment?.let {
                    dataBase.openHelper.writableDatabase.update(
                        "transactions",
                        SQLiteDatabase.CONFLICT_ABORT,
                        values!!,
                        "transaction_id = ?",
                        arrayOf(it)
                    )
                } ?: throw IllegalStateException()
            }
            // Accepts only a lone SEQ key. NAME is added so the same values can both update and,
            // if needed, insert the transactions entry of SQLite's sequence table, which sets
            // where AUTOINCREMENT continues; for example {SEQ=100} makes the next inserted id 101.
            TRANSACTION_CONFIGURE_ID -> {
                values?.let {
                    if (it.containsKey("SEQ") && it.size() == 1) {
                        it.put("NAME", "transactions")
                        val db = dataBase.openHelper.writableDatabase
                        val updatedRows = db.update(
                            "SQLITE_SEQUENCE",
                            SQLiteDatabase.CONFLICT_REPLACE,
                            it,
                            "NAME = ?",
                            arrayOf("transactions")
                        )
                        // Zero updated rows means the sequence table has no transactions entry
                        // yet, so one is inserted instead.
                        if (updatedRows == 0) {
                            db.insert(
                                "SQLITE_SEQUENCE",
                                SQLiteDatabase.CONFLICT_REPLACE,
                                it
                            )
                        }
                    } else {
                        throw IllegalStateException("transactions can only configure SEQ number")
                    }
                } ?: throw IllegalStateException("transactions configuration must have values")
                // Reports 1 whenever the configuration was written, whether by update or insert.
                return 1
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        logger.trace("delete(uri={}, selection={}, selectionArgs={})", uri, selection, selectionArgs)
        return when (uriMatcher.value.match(uri)) {
            // Deletes by first loading every matching row and then deleting each entity one at a
            // time through the DAO. The returned count is the number of rows read, not a value
            // reported by the DAO.
            TRANSACTION -> createSimpleSQLiteQuery(
                tableName = "transactions",
                projection = null,
                selection = selection,
                selectionArgs = selectionArgs,
                sortOrder = null
            ).let { query ->
                val cursor = dataBase.transactionDao().getTransactionsByQuery(query)
                val mapper = cursorToTransactionMapper
                // use closes the cursor once the list is built, before any delete runs.
                cursor.use {
                    val transactions = ArrayList<TransactionEntity>()
                    // An empty result makes moveToFirst return false, so the list stays empty and
                    // the method returns 0.
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast) {
                            transactions.add(mapper(cursor))
                            cursor.moveToNext()
                        }
                    }
                    transactions
                }.map {
                    dataBase.transactionDao().delete(it)
                }.size
                    .also { logger.trace("delete = {}", it) }
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }
}
