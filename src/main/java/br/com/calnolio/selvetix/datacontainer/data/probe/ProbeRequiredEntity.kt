/*
 * Room entity for probe_requirements, where each row is tied to a transaction by transaction_id.
 * The foreign key requires an existing parent transaction, and deleting that transaction also
 * deletes its rows. The reasonCode property is stored in the reason_raw column.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionEntity

@Entity(
    tableName = "probe_requirements",
    foreignKeys = [ForeignKey(
        entity = TransactionEntity::class,
        parentColumns = ["transaction_id"],
        childColumns = ["transaction_id"],
        onDelete = ForeignKey.CASCADE
    )]
)
data class ProbeRequiredEntity(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    @ColumnInfo(name = "transaction_id") val transactionId: Long,
    @ColumnInfo(name = "reason") val reason: String,
    @ColumnInfo(name = "date_time") val dateTime: String,
    @ColumnInfo(name = "reason_raw") val reasonCode: Int
)
