/*
 * Reads sales_history_view through Room and returns raw Cursors rather than mapped objects, so a
 * content provider can hand rows straight to other callers. There are three ways to read: every
 * row, one row by id, or a query built by the caller.
 */
package br.com.calnolio.selvetix.datacontainer.data.saleshistory

import android.database.Cursor

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface SalesHistoryDao {

    /**
     * Only these ten view columns are returned, so a caller that needs any other view column must
     * use the raw-query method instead.
     */
    @Query("""
        SELECT 
        sales_history_id,
        sales_history_amount,
        sales_history_cancelled_amount,
        sales_history_final_amount,
        sales_history_card_brand,
        sales_history_card_brand_name,
        sales_history_transaction_status,
        sales_history_approval_date,
        sales_history_cancelled_date,
        sales_history_stone_id
        FROM sales_history_view""")
    fun getSalesHistory(): Cursor

    @Query("""
        SELECT 
        sales_history_id,
        sales_history_amount,
        sales_history_cancelled_amount,
        sales_history_final_amount,
        sales_history_card_brand,
        sales_history_card_brand_name,
        sales_history_transaction_status,
        sales_history_approval_date,
        sales_history_cancelled_date,
        sales_history_stone_id
        FROM sales_history_view 
        WHERE sales_history_id = :salesHistoryId""")
    /**
     * If no row has the given id, the cursor comes back empty rather than null.
     */
    fun getSalesHistoryById(salesHistoryId: Long): Cursor

    /**
     * Room cannot inspect SQL built at runtime, so observedEntities names SalesHistoryView as the
     * source this query reads.
     */
    @RawQuery(observedEntities = [SalesHistoryView::class])
    fun getSalesHistoryByQuery(query: SupportSQLiteQuery): Cursor
}
