/*
 * Inserts one reversal request and fetches them by transaction id or by a prebuilt query,
 * returning raw cursors.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

import android.database.Cursor

import androidx.sqlite.db.SupportSQLiteQuery

interface ReversalRequestDao {
    fun insert(reversalRequest: ReversalRequestEntity): Long

    fun getReversalRequestByTransactionId(transactionId: Long): Cursor?

    fun getReversalRequestByQuery(query: SupportSQLiteQuery): Cursor
}
