/*
 * Room entity for the authorizations table, with each row tied to one transaction by a foreign
 * key.
 */
package br.com.calnolio.selvetix.datacontainer.data.authorization

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionEntity

/**
 * Deleting a transaction deletes its authorizations, and changing its transaction_id rewrites
 * theirs; the index on the child column keeps those cascades and lookups by transaction id from
 * scanning the table.
 */
@Entity(
    tableName = "authorizations",
    indices = [Index(value = ["authorization_transaction_id"])],
    foreignKeys = [
        ForeignKey(
            parentColumns = ["transaction_id"],
            childColumns = ["authorization_transaction_id"],
            entity = TransactionEntity::class,
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
/**
 * A null id lets Room generate the key on insert; the amount, code and date-time are kept as plain
 * text.
 */
data class AuthorizationEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "authorization_id")
    val id: Long?,
    @ColumnInfo(name = "authorization_transaction_id")
    val transactionId: Long,
    @ColumnInfo(name = "authorization_atk")
    val atk: String,
    @ColumnInfo(name = "authorization_amount_authorized")
    val amountAuthorized: String,
    @ColumnInfo(name = "authorization_code")
    val authorizationCode: String,
    @ColumnInfo(name = "authorization_date_time")
    val dateTime: String
)
