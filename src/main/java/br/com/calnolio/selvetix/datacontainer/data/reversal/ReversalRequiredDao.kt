/*
 * Inserts one reversal requirement and fetches them by transaction id or by a prebuilt query,
 * returning raw cursors.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

import android.database.Cursor

import androidx.sqlite.db.SupportSQLiteQuery

interface ReversalRequiredDao {
    fun insert(reversalRequired: ReversalRequiredEntity): Long

    fun getReversalRequiredByTransactionId(transactionId: Long): Cursor?

    fun getRequiredReversalByQuery(query: SupportSQLiteQuery): Cursor?
}
