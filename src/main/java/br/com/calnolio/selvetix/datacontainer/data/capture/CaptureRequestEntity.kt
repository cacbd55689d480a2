/*
 * Room entity for the capture_requests table. The mappers and DAO queries repeat its column names
 * as literals.
 */
package br.com.calnolio.selvetix.datacontainer.data.capture

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "capture_requests")
data class CaptureRequestEntity(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "capture_request_id")
    val id: Long?,

    @ColumnInfo(name = "capture_request_transaction_id")
    val transactionId: Long,

    @ColumnInfo(name = "capture_request_icc_related_data")
    val iccRelatedData: String
)
