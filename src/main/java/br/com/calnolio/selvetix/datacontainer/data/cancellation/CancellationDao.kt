/*
 * Stores and reads cancellation rows through Room, and offers a transactional insert that also
 * writes a card balance onto a related transaction. That insert chains three DAOs: it inserts the
 * cancellation, finds authorizations with the same atk, loads the transaction of the first one,
 * and rewrites that transaction's card with the new balance. Lookups return raw Cursors that the
 * caller must close, while the composite insert closes its own cursors with use.
 */
package br.com.calnolio.selvetix.datacontainer.data.cancellation

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDao
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationEntity
import br.com.calnolio.selvetix.datacontainer.data.authorization.cursorToAuthorizationMapper
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionEntity
import br.com.calnolio.selvetix.datacontainer.data.transaction.cursorToTransactionMapper

@Dao
interface CancellationDao {

    /**
     * Returns every cancellation whose atk equals the argument, which may be several or none, with
     * no ordering.
     */
    @Query(
        "SELECT " +
            "cancellation_id, cancellation_atk, cancellation_date_time, cancellation_amount " +
            "FROM cancellations " +
            "WHERE cancellation_atk = :atk"
    )
    fun getCancellationsByAtk(atk: String): Cursor

    @Query(
        "SELECT " +
            "cancellation_id, cancellation_atk, cancellation_date_time, cancellation_amount " +
            "FROM cancellations " +
            "WHERE cancellation_transaction_id = :transactionId"
    )
    fun getCancellationsByTransactionId(transactionId: Long): Cursor

    @RawQuery
    fun getCancellationByQuery(query: SupportSQLiteQuery): Cursor

    /**
     * ABORT makes a conflicting row, such as an explicit id that already exists, fail with an
     * exception instead of replacing the row; the Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(cancellationEntity: CancellationEntity): Long

    /**
     * Inserts the cancellation and stores the given card balance on the transaction
     * that the cancelled authorization belongs to.
     */
    @Transaction
    fun insertWithCardBalance(
        authorizationDao: AuthorizationDao,
        transactionDao: TransactionDao,
        cancellation: CancellationEntity,
        cardBalance: String
    ): Long {
        // The insert runs first so its id can be returned; under @Transaction any later exception,
        // such as first() on an empty list, undoes this insert too.
        val cancellationId = insert(cancellation)

        val authorizationList =
            authorizationDao
                .getAuthorizationByAtk(cancellation.atk)
                .use { cursor ->
                    ArrayList<AuthorizationEntity>()
                        .apply {
                            // moveToFirst is false on an empty result, which leaves the list
                            // empty; otherwise the loop maps each row once until isAfterLast.
                            if (cursor != null && cursor.moveToFirst()) {
                                while (!cursor.isAfterLast) {
                                    add(cursorToAuthorizationMapper(cursor))
                                    cursor.moveToNext()
                                }
                            }
                        }
                }

        // Only the first matching authorization's transaction is loaded; any others sharing the
        // atk are not used.
        val transactionList =
            transactionDao
                .getTransactionById(authorizationList.first().transactionId)
                .use { cursor ->
                    ArrayList<TransactionEntity>()
                        .apply {
                            if (cursor != null && cursor.moveToFirst()) {
                                while (!cursor.isAfterLast) {
                                    add(cursorToTransactionMapper(cursor))
                                    cursor.moveToNext()
                                }
                            }
                        }
                }

        val transaction = transactionList.first()
        // Each copy keeps all fields but one, so the update differs from the loaded transaction
        // only in the card's accountBalance.
        val card = transaction.card.copy(accountBalance = cardBalance)
        transactionDao.updateTransaction(transaction.copy(card = card))

        return cancellationId
    }
}
