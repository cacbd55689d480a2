package br.com.calnolio.selvetix.datacontainer.data.probe

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per probe request; a null id lets Room assign the next row id on insert.
 */
@Entity(tableName = "probe_requests")
data class ProbeRequestEntity(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    @ColumnInfo(name = "transaction_id") val transactionId: Long,
    @ColumnInfo(name = "status") val status: String,
    @ColumnInfo(name = "date_time") val dateTime: String
)
