/*
 * Room data access for probe_requirements. It inserts single rows, skipping any that conflict, and
 * returns cursors from either a caller-built raw query or a lookup by transaction.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface ProbeRequiredDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(probeRequired: ProbeRequiredEntity): Long

    @RawQuery
    fun getRequiredProbeByQuery(query: SupportSQLiteQuery): Cursor

    @Query("SELECT * FROM probe_requirements WHERE transaction_id = :transactionId ORDER BY id DESC LIMIT 1")
    fun getProbeRequiredByTransactionId(transactionId: Long): Cursor
}
