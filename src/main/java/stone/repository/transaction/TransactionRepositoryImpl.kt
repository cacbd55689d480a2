/*
 * Forwards every repository call to the transaction data source after a trace log, adding logic in
 * three places. create saves sub-merchant data through the merchant data source before the
 * transaction itself. The two IfNotExist methods check for an existing record keyed by idFromBase
 * before inserting, and getLastTransactionId turns a missing id into -1. List lookups return the
 * data source's nullable results unchanged, so callers must handle null as well as empty lists.
 */
package stone.repository.transaction

import android.os.RemoteException
import stone.database.transaction.InstantPaymentObject
import stone.database.transaction.TransactionObject
import stone.logger.StoneLogger
import stone.repository.source.DataContainerMerchantDataSource
import stone.repository.source.DataContainerTransactionDataSource
import stone.utils.containsSubMerchantData

class TransactionRepositoryImpl(private val dataContainerTransactionDataSource: DataContainerTransactionDataSource, private val dataContainerMerchantDataSource: DataContainerMerchantDataSource) : TransactionRepository {

    companion object {
        /**
         * Shared by all instances through the companion object; every method logs its name at
         * trace level on entry.
         */
        private val logger = StoneLogger.getLogger("TransactionRepositoryImpl")
    }

    override fun updateInstantPayment(id: Long, instantPaymentObject: InstantPaymentObject): Boolean {
        logger.trace("updateInstantPayment")
        return dataContainerTransactionDataSource.updateInstantPayment(id, instantPaymentObject)
    }

    override fun createInstantPayment(instantPaymentObject: InstantPaymentObject): Long {
        logger.trace("createInstantPayment")
        return dataContainerTransactionDataSource.createInstantPayment(instantPaymentObject)
    }

    /**
     * Looks up by idFromBase widened to Long; when a probe-required record already exists the call
     * does nothing, so calling it again for the same transaction leaves the stored record as it
     * is.
     */
    override fun createProbeRequiredIfNotExist(transaction: TransactionObject) {
        logger.trace("createProbeRequiredIfNotExist")
        if (!dataContainerTransactionDataSource.existProbeRequiredPersistedWithThisTransactionId(transaction.idFromBase.toLong())) {
            dataContainerTransactionDataSource.probeRequired(transaction)
        }
    }

    override fun probeRequest(transaction: TransactionObject) {
        logger.trace("probeRequest")
        dataContainerTransactionDataSource.probeRequest(transaction)
    }

    override fun getProbeTryCount(transactionObject: TransactionObject): Int {
        logger.trace("getProbeTryCount(transactionObject = {})", transactionObject)
        // The count comes from the data source keyed by idFromBase; both the input transaction and
        // the resulting count are logged.
        val probeTryCount = dataContainerTransactionDataSource.getProbeTryCount(transactionObject.idFromBase.toLong())
        logger.trace("getProbeTryCount() = {}", probeTryCount)
        return probeTryCount
    }

    override fun create(transactionObject: TransactionObject): Int {
        logger.trace("create")

        // Sub-merchant data is saved only when containsSubMerchantData reports it, and always
        // before the transaction row, so the transaction is written after its sub-merchant data.
        if (transactionObject.containsSubMerchantData()) {
            dataContainerMerchantDataSource.saveSubMerchant(transactionObject)
        }
        // save returns a Long id that toInt narrows, e.g. 42L becomes 42; ids beyond Int range
        // would wrap.
        return dataContainerTransactionDataSource.save(transactionObject).toInt()
    }

    override fun update(transactionObject: TransactionObject) {
        logger.trace("update")
        dataContainerTransactionDataSource.update(transactionObject)
    }

    override fun authorize(transactionObject: TransactionObject) {
        logger.trace("authorize")
        dataContainerTransactionDataSource.authorize(transactionObject)
    }

    override fun cancel(transactionObject: TransactionObject) {
        logger.trace("cancel")
        dataContainerTransactionDataSource.cancel(transactionObject)
    }

    override fun reversalRequest(transactionObject: TransactionObject) {
        logger.trace("reversalRequest")
        dataContainerTransactionDataSource.reversalRequest(transactionObject)
    }

    override fun createReversalRequiredIfNotExist(transactionObject: TransactionObject) {
        // Logs under the label enableReversalIfNotExist rather than the method name, which matters
        // when searching trace output; the existence check mirrors createProbeRequiredIfNotExist.
        logger.trace("enableReversalIfNotExist")
        if (!dataContainerTransactionDataSource.existReversalRequiredPersistedWithThisTransactionId(transactionObject.idFromBase.toLong())) {
            dataContainerTransactionDataSource.reversalRequired(transactionObject)
        }
    }

    @Throws(RemoteException::class)
    override fun getLastTransactionId(): Int {
        logger.trace("getLastTransactionId")
        // A null from findLastId, meaning no stored id, becomes -1, so callers compare against -1
        // instead of handling null.
        return dataContainerTransactionDataSource.findLastId() ?: -1
    }

    override fun getAllTransactions(): List<TransactionObject>? {
        logger.trace("getAllTransactions")
        return dataContainerTransactionDataSource.findAll()
    }

    override fun findTransactionById(idFromBase: Int): TransactionObject? {
        logger.trace("findTransactionById")
        return dataContainerTransactionDataSource.findById(idFromBase)
    }

    override fun findTransactionByFilter(filters: Map<String, String>): List<TransactionObject>? {
        logger.trace("findTransactionByFilter")
        return dataContainerTransactionDataSource.findByFilter(filters)
    }

    override fun getAllTransactionsOrderByIdDesc(): List<TransactionObject>? {
        logger.trace("getAllTransactionsOrderByIdDesc")
        return dataContainerTransactionDataSource.findAllOrderByIdDesc()
    }

    override fun getCandidateTransactionsToCancel(): List<TransactionObject>? {
        logger.trace("getCandidateTransactionsToCancel()")
        // The candidate list is logged in full, possibly null, before being returned.
        val candidateTransactionToCancel = dataContainerTransactionDataSource.getCandidateTransactionToCancel()
        logger.trace("getCandidateTransactionsToCancel() = {}", candidateTransactionToCancel)
        return candidateTransactionToCancel
    }

    override fun getReversionTryCount(transactionObject: TransactionObject): Int {
        logger.trace("getReversionTryCount(transactionObject = {})", transactionObject)
        val reversionTryCount = dataContainerTransactionDataSource.getReversionTryCount(transactionObject.idFromBase.toLong())
        logger.trace("getReversionTryCount() = {}", reversionTryCount)
        return reversionTryCount
    }
}
