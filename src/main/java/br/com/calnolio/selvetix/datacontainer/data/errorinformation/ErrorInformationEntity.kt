/*
 * Room row for the error_informations table. A null id lets SQLite assign the next key on insert.
 * Each other field maps to a column prefixed error_information_.
 */
package br.com.calnolio.selvetix.datacontainer.data.errorinformation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "error_informations")
data class ErrorInformationEntity(
        @PrimaryKey(autoGenerate = true) val id: Long?,
        @ColumnInfo(name = "error_information_code") val code: String,
        @ColumnInfo(name = "error_information_transaction_id") val transactionId: Long,
        @ColumnInfo(name = "error_information_message") val message: String,
        @ColumnInfo(name = "error_information_date_time") val dateTime: String
)
