/*
 * Defines the Room row for the cancellations table, where a null id lets SQLite assign the key on
 * insert and amount and date/time are stored as strings next to the atk.
 */
package br.com.calnolio.selvetix.datacontainer.data.cancellation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "cancellations"
)
data class CancellationEntity
constructor(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "cancellation_id")
    val id: Long?,
    @ColumnInfo(name = "cancellation_atk")
    val atk: String,
    @ColumnInfo(name = "cancellation_amount")
    val amount: String,
    @ColumnInfo(name = "cancellation_date_time")
    val dateTime: String
)
