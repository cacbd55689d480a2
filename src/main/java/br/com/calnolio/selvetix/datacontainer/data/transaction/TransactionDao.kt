/*
 * Declares Room access to the transactions table; Room generates the implementation, and reads
 * return raw Cursors, which callers must map and close.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction

import android.database.Cursor

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface TransactionDao {

    /**
     * Returns the new row id.
     */
    @Insert
    fun insert(transactionEntity: TransactionEntity): Long

    @Update
    fun updateTransaction(transactionEntity: TransactionEntity)

    /**
     * Returns how many rows matched the entity's key, zero if none.
     */
    @Delete
    fun delete(transactionEntity: TransactionEntity): Int

    @Query("SELECT * FROM transactions")
    fun getTransactions(): Cursor

    @Query("SELECT * FROM transactions WHERE transaction_id=:transactionId")
    fun getTransactionById(transactionId: Long): Cursor

    /**
     * Runs caller-built SQL that Room cannot verify at compile time.
     */
    @RawQuery
    fun getTransactionsByQuery(query: SupportSQLiteQuery): Cursor
}
