/*
 * Room access to the full_receipt source that returns raw cursors for all rows, one row by id, or
 * a query built by the caller.
 */
package br.com.calnolio.selvetix.datacontainer.data.fullreceipt

import android.database.Cursor

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface FullReceiptDao {

    /**
     * Room cannot parse SQL built at runtime, so observedEntities names the view this query reads.
     */
    @RawQuery(observedEntities = [(FullReceiptView::class)])
    fun getFullReceiptByQuery(query: SupportSQLiteQuery) : Cursor?

    @Query("SELECT * FROM full_receipt")
    fun getFullReceipt() : Cursor?

    @Query("SELECT * FROM full_receipt WHERE full_receipt_id = :receiptId")
    fun getFullReceiptById(receiptId: Long) : Cursor?

}
