/*
 * Room data-access interface for the capture_requests table. Every read returns a raw Cursor,
 * which the caller must close.
 */
package br.com.calnolio.selvetix.datacontainer.data.capture

import android.database.Cursor

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface CaptureRequestDao {

    /**
     * Replaces any row with the same primary key and returns the row id of the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(captureRequest: CaptureRequestEntity): Long

    /**
     * The query has no filter, so every stored row is returned.
     */
    @Query("SELECT * FROM capture_requests")
    fun getPendingCaptures(): Cursor

    @Query("SELECT * FROM capture_requests WHERE capture_request_transaction_id = :transactionId")
    fun getCaptureRequestByTransactionId(transactionId: Long): Cursor

    @RawQuery
    fun getCaptureRequestByQuery(query: SupportSQLiteQuery): Cursor
}
