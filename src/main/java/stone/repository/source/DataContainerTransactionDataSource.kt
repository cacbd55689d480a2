/*
 * Stores and reads SDK transactions through data-container APIs. Writes map a TransactionObject or
 * InstantPaymentObject with a mapper extension and hand it to the matching typed API. Most reads
 * send SQL text built here to DataContainer and turn each cursor row into an object with a cursor
 * mapper. Reversal and probe share one pattern: an enable call marks a transaction as needing the
 * action, a save call adds a request row, an existence check looks up the enabled marker, and a
 * count query over the request table gives the number of tries for that transaction.
 */
package stone.repository.source

import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationApi
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationApi
import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceApi
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeApi
import br.com.calnolio.selvetix.datacontainer.api.resolver.DataContainer
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalApi
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionApi
import stone.application.enums.TransactionStatusEnum
import stone.database.transaction.InstantPaymentObject
import stone.database.transaction.TransactionObject
import stone.repository.transaction.util.buildSqlClauseWhere
import stone.repository.transaction.util.selectTransactionByWhere
import stone.repository.transaction.util.transactionQueryString
import stone.utils.datacontainermapper.cursorToTransactionId
import stone.utils.datacontainermapper.cursorToTransactionObject
import stone.utils.datacontainermapper.getIntOrNull
import stone.utils.datacontainermapper.toAuthorization
import stone.utils.datacontainermapper.toCancellation
import stone.utils.datacontainermapper.toDataContainerDomain
import stone.utils.datacontainermapper.toDataContainerStatus
import stone.utils.datacontainermapper.toProbeRequest
import stone.utils.datacontainermapper.toProbeRequired
import stone.utils.datacontainermapper.toReversalRequest
import stone.utils.datacontainermapper.toReversalRequired
import stone.utils.datacontainermapper.toTransactionCommand

class DataContainerTransactionDataSource(
    private val transactionApi: TransactionApi,
    private val authorizationApi: AuthorizationApi,
    private val cancellationApi: CancellationApi,
    private val reversalApi: ReversalApi,
    private val dataContainer: DataContainer,
    private val invoiceApi: InvoiceApi,
    private val probeApi: ProbeApi
) {

    fun save(transactionObject: TransactionObject): Long =
        transactionApi.saveTransaction(transactionObject.toTransactionCommand())

    /**
     * The row to change is keyed by idFromBase, so the object must carry the id of a row that
     * already exists.
     */
    fun update(transactionObject: TransactionObject) {
        transactionApi.updateTransaction(
            transactionObject.idFromBase.toLong(),
            transactionObject.toTransactionCommand()
        )
    }

    fun authorize(transactionObject: TransactionObject) {
        authorizationApi.saveAuthorization(transactionObject.toAuthorization())
    }

    /**
     * The cancellation record is written first, then the transaction row is rewritten from the
     * same object so its own fields are stored as well; this needs a valid idFromBase, as in
     * update.
     */
    fun cancel(transactionObject: TransactionObject) {
        cancellationApi.saveCancel(transactionObject.toCancellation())
        update(transactionObject)
    }

    fun reversalRequest(transactionObject: TransactionObject) {
        reversalApi.saveReversalRequest(
            transactionObject.toReversalRequest()
        )
    }

    fun reversalRequired(transactionObject: TransactionObject) {
        reversalApi.enableReversal(
            transactionObject.toReversalRequired()
        )
    }

    /**
     * True when the API returns any reversal-required entry for the id, and false when it returns
     * null.
     */
    fun existReversalRequiredPersistedWithThisTransactionId(transactionId: Long): Boolean =
        reversalApi.getReversalRequired(transactionId) != null

    /**
     * "LIMIT 1" is appended to the sort order so that only the highest transaction_id comes back;
     * when there are no transactions the list is empty and firstOrNull gives null.
     */
    @Throws(RemoteException::class)
    fun findLastId(): Int? =
        dataContainer.query(
            resourcePath = "transaction/",
            projection = arrayOf("transaction_id"),
            sortOrder = "transaction_id DESC LIMIT 1",
            cursorMapper = cursorToTransactionId
        ).firstOrNull()

    fun findAll(): List<TransactionObject> {
        return dataContainer.complexQuery(
            resourcePath = "transaction/complex/",
            query = transactionQueryString,
            cursorMapper = cursorToTransactionObject
        )
    }


    /**
     * The clause filters on alias t, so the base query must name the transaction table t and allow
     * a WHERE to follow; for idFromBase 42 it appends " WHERE t.transaction_id = 42 ". Returns the
     * first mapped row, or null when none match.
     */
    fun findById(idFromBase: Int): TransactionObject? {

        val clause = " WHERE t.transaction_id = $idFromBase "

        val query = transactionQueryString + clause

        return dataContainer.complexQuery(
            resourcePath = "transaction/complex/",
            query = query,
            cursorMapper = cursorToTransactionObject
        )
            .firstOrNull()
    }


    /**
     * The filter map is turned into a WHERE clause by buildSqlClauseWhere and appended to the base
     * query, as in findById.
     */
    fun findByFilter(filters: Map<String, String>): List<TransactionObject> {
        val query = transactionQueryString + buildSqlClauseWhere(filters)

        return dataContainer.complexQuery(
            resourcePath = "transaction/complex/",
            query = query,
            cursorMapper = cursorToTransactionObject
        )

    }


    /**
     * count(*) yields one row, and a null COUNT column reads as 0; first() would throw
     * NoSuchElementException if the query returned no rows.
     */
    fun getReversionTryCount(transactionId: Long): Int {
        return dataContainer.complexQuery(
            resourcePath = "transaction/complex/",
            query = "SELECT count(*) AS COUNT FROM reversal_requests WHERE reversal_request_transaction_id = $transactionId;",
            cursorMapper = { it.getIntOrNull(COUNT) ?: 0 }
        ).first()
    }


    /**
     * Candidates are transactions whose status is pending reversal, technical error or with error.
     */
    fun getCandidateTransactionToCancel(): List<TransactionObject> {
        val whereClause = "transaction_status IN " + getStatusWhereClauseFromList(
            listOf(
                TransactionStatusEnum.PENDING_REVERSAL,
                TransactionStatusEnum.TECHNICAL_ERROR,
                TransactionStatusEnum.WITH_ERROR
            )
        )

        return dataContainer.complexQuery(
            resourcePath = "transaction/complex/",
            query = selectTransactionByWhere(whereClause),
            cursorMapper = cursorToTransactionObject
        )
    }

    /**
     * Each status is converted to its data-container status and its name quoted, so two statuses A
     * and B give "('A', 'B')" for the IN clause.
     */
    private fun getStatusWhereClauseFromList(values: List<TransactionStatusEnum>): String =
        values.joinToString(", ", "(", ")") {
            "'${(it.toDataContainerStatus()).name}'"
        }

    /**
     * Loads every transaction, then sorts by idFromBase in memory, highest first.
     */
    fun findAllOrderByIdDesc(): List<TransactionObject> =
        findAll().sortedByDescending {
            it.idFromBase
        }

    /**
     * Instant payments are stored as invoices; the result is whatever Boolean updateInvoice
     * returns.
     */
    fun updateInstantPayment(
        id: Long,
        instantPaymentObject: InstantPaymentObject
    ): Boolean =
        invoiceApi.updateInvoice(
            invoiceId = id,
            invoice = instantPaymentObject.toDataContainerDomain()
        )

    fun createInstantPayment(instantPaymentObject: InstantPaymentObject): Long =
        invoiceApi.saveInvoice(instantPaymentObject.toDataContainerDomain())

    /**
     * True when a probe-required entry exists for the id, as in the reversal check.
     */
    fun existProbeRequiredPersistedWithThisTransactionId(id: Long): Boolean {
        return probeApi.getProbeRequired(id = id) != null
    }

    fun probeRequired(transaction: TransactionObject) {
        probeApi.enableProbe(
            transaction.toProbeRequired()
        )
    }

    fun probeRequest(transaction: TransactionObject) {
        probeApi.saveProbeRequest(
            transaction.toProbeRequest()
        )
    }

    /**
     * Counts probe_requests rows for the transaction, with the same single-row and null handling
     * as getReversionTryCount.
     */
    fun getProbeTryCount(transactionId: Long): Int {
        return dataContainer.complexQuery(
            resourcePath = "transaction/complex/",
            query = "SELECT count(*) AS COUNT FROM probe_requests WHERE probe_request_transaction_id = $transactionId;",
            cursorMapper = { it.getIntOrNull(COUNT) ?: 0 }
        ).first()
    }

    companion object {

        /**
         * Must match the "AS COUNT" alias in both count queries, because getIntOrNull reads the
         * column by this name.
         */
        private const val COUNT = "COUNT"
    }

}
