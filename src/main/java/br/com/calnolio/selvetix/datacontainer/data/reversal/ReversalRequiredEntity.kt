/*
 * Stores one row per transaction that must be reversed, with its reason text, reason code and
 * date-time. The foreign key links each row to a transaction_id in the transaction table. The
 * unique index on fk_transaction_id lets each transaction have at most one such row.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionEntity

@Entity(
    tableName = "reversal_required",
    foreignKeys = [
        ForeignKey(
            entity = TransactionEntity::class,
            parentColumns = ["transaction_id"],
            childColumns = ["fk_transaction_id"]
        )
    ],
    indices = [Index(name = "unique_reversal_required_index", value = ["fk_transaction_id"], unique = true)]
)
/**
 * Passing a null id on insert lets SQLite generate reversal_required_id. The reason code's
 * defaultValue sets the SQL column default to 0, which applies to inserts that leave that column
 * out.
 */
data class ReversalRequiredEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "reversal_required_id", index = true)
    val id: Long?,

    @ColumnInfo(name = "fk_transaction_id")
    val transactionId: Long,

    @ColumnInfo(name = "reversal_required_reason")
    val reason: String,

    @ColumnInfo(name = "reversal_required_datetime")
    val dateTime: String,

    @ColumnInfo(name = "reversal_required_reason_code", defaultValue = "0")
    val reasonCode: Int
)
