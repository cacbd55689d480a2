/*
 * Room data access for the authorizations table, with cursor reads by raw query, by transaction id
 * or by atk, plus inserts. The combined insert also replaces the card account balance on the
 * parent transaction, all in one database transaction, so both writes commit or neither does.
 */
package br.com.calnolio.selvetix.datacontainer.data.authorization

import android.database.Cursor

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery

import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao
import br.com.calnolio.selvetix.datacontainer.data.transaction.cursorToTransactionMapper

@Dao
interface AuthorizationDao {
    @RawQuery
    fun getAuthorizationByQuery(query: SupportSQLiteQuery): Cursor

    @Query("SELECT * FROM authorizations WHERE authorization_transaction_id = :transactionId")
    fun getAuthorizationByTransactionId(transactionId: Long): Cursor

    @Query("SELECT * FROM authorizations WHERE authorization_atk = :atk")
    fun getAuthorizationByAtk(atk: String): Cursor

    @Insert
    fun insert(authorization: AuthorizationEntity): Long

    @Transaction
    fun insertWithCardBalance(transactionDao: TransactionDao, authorization: AuthorizationEntity, cardBalance: String): Long {
        val authorizationId = insert(authorization)
        // Reloads the parent row by the new authorization's transaction id; use closes the cursor
        // once the first row is mapped.
        val transaction = transactionDao.getTransactionById(authorization.transactionId)
            .use { cursor -> cursor.moveToFirst(); cursorToTransactionMapper(cursor) }
        // Only the card's accountBalance changes; the other transaction and card fields are
        // written back as they were read.
        transactionDao.updateTransaction(transaction.copy(card = transaction.card.copy(accountBalance = cardBalance)))
        return authorizationId
    }
}
