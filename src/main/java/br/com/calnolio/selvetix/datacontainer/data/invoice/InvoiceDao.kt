/*
 * Room data access for the invoices table. Inserts return the generated row id. The fixed lookups
 * and the raw query return Cursors, and an update writes a TransactionEntity.
 */
package br.com.calnolio.selvetix.datacontainer.data.invoice

import android.database.Cursor

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery

import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionEntity

@Dao
interface InvoiceDao {

    @Insert
    fun insert(invoice: InvoiceEntity): Long

    @Update
    fun updateTransaction(transactionEntity: TransactionEntity)

    @Query("SELECT * FROM invoices where invoice_id = :invoiceId")
    fun getInvoiceById(invoiceId: Long): Cursor

    @Query("SELECT * FROM invoices where invoice_transaction_id = :transactionId")
    fun getInvoiceByTransactionId(transactionId: Long): Cursor

    @Query("SELECT * FROM invoices")
    fun getInvoices(): Cursor

    /**
     * Runs whatever SQL the caller built; the provider builds it from a content query's
     * projection, selection and sort order.
     */
    @RawQuery
    fun getInvoiceByQuery(query: SupportSQLiteQuery): Cursor
}
