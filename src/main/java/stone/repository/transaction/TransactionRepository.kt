/*
 * Declares the persistence operations for card transactions: lookups by id, by filter or as cancel
 * candidates, lifecycle writes such as create, authorize and cancel, bookkeeping for reversal and
 * probe requests with their try counts, and instant-payment records.
 */
package stone.repository.transaction

import android.os.RemoteException
import stone.database.transaction.InstantPaymentObject
import stone.database.transaction.TransactionObject

interface TransactionRepository {

    /**
     * Only this method declares RemoteException, so Java callers must catch it here; the
     * implementation returns -1 when no id is stored.
     */
    @Throws(RemoteException::class)
    fun getLastTransactionId(): Int
    fun getAllTransactions(): List<TransactionObject>?
    fun findTransactionById(idFromBase: Int): TransactionObject?
    fun findTransactionByFilter(filters: Map<String, String>): List<TransactionObject>?
    fun getAllTransactionsOrderByIdDesc(): List<TransactionObject>?
    fun getCandidateTransactionsToCancel(): List<TransactionObject>?
    fun create(transactionObject: TransactionObject): Int
    fun update(transactionObject: TransactionObject)
    fun authorize(transactionObject: TransactionObject)
    fun cancel(transactionObject: TransactionObject)
    fun reversalRequest(transactionObject: TransactionObject)
    /**
     * Both IfNotExist methods add a required record only when none is stored yet for the
     * transaction.
     */
    fun createReversalRequiredIfNotExist(transactionObject: TransactionObject)
    fun probeRequest(transaction: TransactionObject)
    fun createProbeRequiredIfNotExist(transaction: TransactionObject)
    fun getReversionTryCount(transactionObject: TransactionObject): Int
    fun getProbeTryCount(transaction: TransactionObject): Int
    fun updateInstantPayment(id: Long, instantPaymentObject: InstantPaymentObject): Boolean
    fun createInstantPayment(instantPaymentObject: InstantPaymentObject): Long
}
