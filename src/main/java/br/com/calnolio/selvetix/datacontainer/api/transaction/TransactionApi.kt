/*
 * Declares the storage operations for payment transactions. Writes take a TransactionCommand or
 * CardCommand and return a new id or a success flag. Reads return TransactionQuery,
 * DetailedTransactionQuery or payment-specific query types. Methods marked @Throws declare
 * Android's RemoteException, so Java callers must catch it, while the other methods declare no
 * checked exception.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import java.util.Date

interface TransactionApi {
    /**
     * The returned id is the key that the update, get and offlineDenyTransaction calls take.
     */
    fun saveTransaction(transaction: TransactionCommand): Long
    fun updateTransaction(transactionId: Long, transaction: TransactionCommand): Boolean
    fun updateTransactionStatus(transactionId: Long, status: Status): Boolean
    fun updateTransactionCard(transactionId: Long, card: CardCommand): Boolean
    @Throws(RemoteException::class)
    fun deleteTransactionsBeforeDate(date: Date): Int
    fun getTransaction(transactionId: Long): TransactionQuery?
    fun getDetailedTransaction(transactionId: Long): DetailedTransactionQuery?
    fun getAllTransactions(): List<TransactionQuery>
    fun getAllDetailedTransactions(): List<DetailedTransactionQuery>
    /**
     * The result is nullable, so callers must handle a null result.
     */
    fun getLastDetailedTransaction(): DetailedTransactionQuery?
    fun getAllTransactionsBetweenDates(dateStart: Date, dateEnd: Date): List<TransactionQuery>
    fun getTransactionsByFilter(filter: Filter): List<TransactionQuery>
    fun getDetailedTransactionsByFilter(filter: Filter): List<DetailedTransactionQuery>
    @Throws(RemoteException::class)
    fun getPendingInstantPaymentTransactions(): List<InstantPaymentTransactionQuery>
    @Throws(RemoteException::class)
    fun getPendingQrCodeCardPaymentTransactions(): List<QrCodeTransactionQuery>
    fun configureInitialId(id: Long): Boolean
    @Throws(RemoteException::class)
    fun countApprovedPixTransactions(startDate: Date, endDate: Date): Long
    @Throws(RemoteException::class)
    fun getApprovedPixTransactions(startDate: Date, endDate: Date, max: Int = 30): List<InstantPaymentTransactionQuery>
    fun offlineDenyTransaction(transactionId: Long): Boolean
}
