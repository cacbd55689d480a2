/*
 * Implements TransactionApi by turning each call into a content-provider operation through the
 * injected ContentProviderResolver, which is the class's only state. Writes run commands through
 * transactionCommandMapper or cardCommandMapper, convert the ContentValues to a map, and address
 * one row by appending its id to the transaction path. Reads build a Filter of projection, where
 * clause and arguments, then hand the rows to a query mapper. Counting and the PIX and QR-code
 * lookups send hand-written SQL that joins transactions with invoices to the complex path instead.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction.resolver

import android.os.RemoteException

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.toMap
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.transaction.Card
import br.com.calnolio.selvetix.datacontainer.api.transaction.CardCommand
import br.com.calnolio.selvetix.datacontainer.api.transaction.DetailedTransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstantPaymentTransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.QrCodeTransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionApi
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionCommand
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType

import java.util.Date

class TransactionDataResolver(private val contentProviderResolver: ContentProviderResolver) :
    TransactionApi {

    /**
     * Writes the starting value under the SEQ key. Returns true only when the resolver reports
     * exactly one updated row, so a result of 0 or of 2 both count as failure.
     */
    override fun configureInitialId(id: Long): Boolean =
        contentProviderResolver.update(
            TransactionContract.Transaction.RESOURCE_PATH_CONFIGURE_ID,
            mapOf(TransactionContract.Transaction.TABLE_CONFIG_ID to id)
        ) == 1

    /**
     * Returns the Long that the resolver's insert yields for the mapped command, without checking
     * it.
     */
    override fun saveTransaction(transaction: TransactionCommand): Long {
        return contentProviderResolver.insert(
            TransactionContract.Transaction.RESOURCE_PATH,
            transaction,
            transactionCommandMapper
        )
    }

    override fun updateTransaction(
        transactionId: Long,
        transaction: TransactionCommand
    ): Boolean {
        // The ContentValues are converted to a map for the resolver's update. The row is then
        // addressed twice: by the id in the path and by an ID = ? where clause.
        val transactionMapped = transactionCommandMapper(transaction).toMap()
        val updatedItens = contentProviderResolver.update(
            "${TransactionContract.Transaction.RESOURCE_PATH}$transactionId",
            transactionMapped,
            "${TransactionContract.Transaction.ID} = ?",
            arrayOf(transactionId.toString())
        )
        return updatedItens > 0
    }

    override fun updateTransactionStatus(transactionId: Long, status: Status): Boolean {
        // Unlike updateTransaction, no where clause is passed, so the id appended to the path
        // alone picks the row. For example, id 42 updates "transaction/42".
        val update = contentProviderResolver.update(
            "${TransactionContract.Transaction.RESOURCE_PATH}$transactionId",
            mapOf(
                TransactionContract.Transaction.STATUS to status
            ),
            null,
            null
        )
        return update > 0
    }

    override fun updateTransactionCard(
        transactionId: Long,
        card: CardCommand
    ): Boolean {
        // Card fields are columns of the transactions row, so a card update is a row update keyed
        // by the card column names.
        val cardMapped = cardCommandMapper(card).toMap()
        val updatedItens = contentProviderResolver.update(
            "${TransactionContract.Transaction.RESOURCE_PATH}$transactionId",
            cardMapped,
            "${TransactionContract.Transaction.ID} = ?",
            arrayOf(transactionId.toString())
        )
        return updatedItens > 0
    }

    /**
     * Uses the same path-only addressing as updateTransactionStatus with the status fixed to
     * DENIED. Returns false when no row was affected.
     */
    override fun offlineDenyTransaction(transactionId: Long): Boolean =
        contentProviderResolver.update(
            "${TransactionContract.Transaction.RESOURCE_PATH}$transactionId",
            mapOf(
                TransactionContract.Transaction.STATUS to Status.DENIED
            ),
            null,
            null
        ) > 0

    override fun getTransaction(transactionId: Long): TransactionQuery? {
        val queryFilter = Filter(
            columnsProjection = TransactionContract.Transaction.columnsProjection,
            whereClause = "${TransactionContract.Transaction.ID} = ?",
            whereArguments = arrayOf(transactionId.toString())
        )
        // firstOrNull returns null when no row matches and ignores any further rows.
        return contentProviderResolver.query(
            TransactionContract.Transaction.RESOURCE_PATH,
            queryFilter,
            transactionQueryMapper
        ).firstOrNull()
    }

    override fun getAllTransactions(): List<TransactionQuery> {
        // No filter is passed, so no where clause restricts the rows.
        return contentProviderResolver.query(
            TransactionContract.Transaction.RESOURCE_PATH,
            null,
            transactionQueryMapper
        )
    }

    @Deprecated("Unsupported Resource Path")
    override fun getDetailedTransaction(transactionId: Long): DetailedTransactionQuery? {
        val queryFilter = Filter(
            columnsProjection = TransactionContract.DetailedTransaction.columnsProjection,
            whereClause = "${TransactionContract.Transaction.ID} = ?",
            whereArguments = arrayOf(transactionId.toString())
        )
        return contentProviderResolver.query(
            TransactionContract.DetailedTransaction.RESOURCE_PATH,
            queryFilter,
            detailedTransactionQueryMapper
        ).firstOrNull()
    }

    @Deprecated("Unsupported Resource Path")
    override fun getAllDetailedTransactions(): List<DetailedTransactionQuery> {
        return contentProviderResolver.query(
            TransactionContract.DetailedTransaction.RESOURCE_PATH,
            null,
            detailedTransactionQueryMapper
        )
    }

    override fun getAllTransactionsBetweenDates(
        dateStart: Date,
        dateEnd: Date
    ): List<TransactionQuery> {
        // SQL BETWEEN includes both ends. The dates are compared as formatted text, so this works
        // as a date range only when the stored date_time values use the same format.
        val queryFilter = Filter(
            columnsProjection = TransactionContract.Transaction.columnsProjection,
            whereClause = "${TransactionContract.Transaction.DATE_TIME} BETWEEN ? AND ?",
            whereArguments = arrayOf(
                dateStart.format(),
                dateEnd.format()
            )
        )
        return contentProviderResolver.query(
            TransactionContract.Transaction.RESOURCE_PATH,
            queryFilter,
            transactionQueryMapper
        )
    }

    /**
     * The caller's filter is forwarded unchanged, including its projection and where clause.
     */
    override fun getTransactionsByFilter(filter: Filter): List<TransactionQuery> {
        return contentProviderResolver.query(
            TransactionContract.Transaction.RESOURCE_PATH,
            filter,
            transactionQueryMapper
        )
    }

    @Deprecated("Unsupported Resource Path")
    override fun getDetailedTransactionsByFilter(filter: Filter): List<DetailedTransactionQuery> {
        return contentProviderResolver.query(
            TransactionContract.DetailedTransaction.RESOURCE_PATH,
            filter,
            detailedTransactionQueryMapper
        )
    }

    @Deprecated("Unsupported Resource Path")
    override fun getLastDetailedTransaction(): DetailedTransactionQuery {
        // Kotlin's last() throws NoSuchElementException when no rows come back. No sort is
        // requested here, so the result is whichever row the provider returns last.
        return contentProviderResolver.query(
            TransactionContract.DetailedTransaction.RESOURCE_PATH,
            null,
            detailedTransactionQueryMapper
        ).last()
    }

    /**
     * Counts rows where an APPROVED transaction joins a PIX invoice, applying the date range to
     * the invoice's instant_payment_approved_at rather than the transaction date. COUNT(*) counts
     * joined rows, so a transaction with two matching PIX invoices counts twice. Enum values and
     * formatted dates are written into the SQL text inside quotes rather than bound as arguments.
     * The count is aliased to Generic.COUNTER for countRowsMapper, and the cast to Long throws
     * ClassCastException if the mapper yields another type.
     */
    @Throws(RemoteException::class)
    override fun countApprovedPixTransactions(startDate: Date, endDate: Date): Long =
        contentProviderResolver.complexQuery(
            resourcePath = TransactionContract.Transaction.RESOURCE_PATH_COMPLEX,
            query =
            """
        SELECT
            COUNT(*) AS ${TransactionContract.Generic.COUNTER}
        FROM invoices AS i
            JOIN transactions AS t
                ON i.invoice_transaction_id = t.transaction_id
        WHERE
            t.transaction_status = '${Status.APPROVED}'
            AND i.invoice_payment_type = 'PIX'
            AND i.instant_payment_approved_at 
                BETWEEN 
                    '${startDate.format()}' 
                    AND '${endDate.format()}'
        """,
            countRowsMapper
        ).first() as Long

    /**
     * Uses the same join and filters as the count and returns the columns for
     * instantPaymentTransactionQueryMapper. Results are ordered newest transaction_date_time first
     * and capped by LIMIT, so max = 10 yields at most the ten most recent matches. The inner join
     * leaves out transactions that have no invoice.
     */
    @Throws(RemoteException::class)
    override fun getApprovedPixTransactions(
        startDate: Date,
        endDate: Date,
        max: Int
    ): List<InstantPaymentTransactionQuery> =
        contentProviderResolver.complexQuery(
            resourcePath = TransactionContract.Transaction.RESOURCE_PATH_COMPLEX,
            query = """
        SELECT
            transaction_id,
            transaction_itk,
            transaction_order_id,
            transaction_status,
            transaction_date_time,
            invoice_id,
            invoice_payment_order_id,
            invoice_payment_type,
            invoice_wallet_provider_id,
            invoice_wallet_provider_name,
            invoice_amount,
            invoice_created_at,
            customer_wallet_provider_id,
            customer_wallet_provider_name,
            customer_accountholder_number,
            customer_accountholder_name,
            instant_payment_approved_at,
            instant_payment_refused_at
        FROM transactions AS t
            JOIN invoices AS i
                ON t.transaction_id = i.invoice_transaction_id
        WHERE
            t.transaction_status = '${Status.APPROVED}'
            AND i.invoice_payment_type = 'PIX'
            AND i.instant_payment_approved_at 
                BETWEEN 
                    '${startDate.format()}' 
                    AND '${endDate.format()}'
        ORDER BY transaction_date_time DESC
        LIMIT $max
        """,
            instantPaymentTransactionQueryMapper
        )

    /**
     * Selects QR-code instant-payment transactions left in PENDING_REVERSAL, with no date range or
     * row limit. Enum values are compared through their string form, which must equal what was
     * stored; cardCommandMapper stores name.
     */
    @Throws(RemoteException::class)
    override fun getPendingInstantPaymentTransactions(): List<InstantPaymentTransactionQuery> =
        contentProviderResolver.complexQuery(
            resourcePath = TransactionContract.Transaction.RESOURCE_PATH_COMPLEX,
            query = """
        SELECT
            transaction_id,
            transaction_itk,
            transaction_order_id,
            transaction_status,
            transaction_date_time,
            invoice_id,
            invoice_payment_order_id,
            invoice_payment_type,
            invoice_wallet_provider_id,
            invoice_wallet_provider_name,
            invoice_amount,
            invoice_created_at,
            customer_wallet_provider_id,
            customer_wallet_provider_name,
            customer_accountholder_number,
            customer_accountholder_name,
            instant_payment_approved_at,
            instant_payment_refused_at
        FROM transactions AS t
            JOIN invoices AS i
                ON t.transaction_id = i.invoice_transaction_id
        WHERE
            t.transaction_status = '${Status.PENDING_REVERSAL}'
            AND t.transaction_card_transaction_type = '${TransactionType.INSTANT_PAYMENT}'
            AND t.transaction_card_entry_mode = '${Card.EntryMode.QR_CODE}'
        ORDER BY transaction_date_time DESC
        """,
            instantPaymentTransactionQueryMapper
        )

    @Throws(RemoteException::class)
    override fun deleteTransactionsBeforeDate(date: Date): Int {
        // The <= makes the bound inclusive, so a row whose date_time equals the formatted date is
        // deleted too. Only UnsupportedOperationException is caught, and other exceptions such as
        // RemoteException reach the caller.
        val queryFilter = Filter(
            whereClause = "${TransactionContract.Transaction.DATE_TIME} <= ?",
            whereArguments = arrayOf(date.format())
        )
        // Providers without delete support report -1
        return try {
            contentProviderResolver.delete(
                TransactionContract.Transaction.RESOURCE_PATH,
                queryFilter
            )
        } catch (e: UnsupportedOperationException) {
            -1
        }
    }

    /**
     * Complements getPendingInstantPaymentTransactions: same status and QR_CODE entry mode, but
     * every card transaction type except INSTANT_PAYMENT. A NULL type satisfies neither = nor <>
     * in SQL, so such rows appear in neither query. transaction_card_transaction_type is also
     * selected here, unlike the instant-payment query.
     */
    @Throws(RemoteException::class)
    override fun getPendingQrCodeCardPaymentTransactions(): List<QrCodeTransactionQuery> =
        contentProviderResolver.complexQuery(
            resourcePath = TransactionContract.Transaction.RESOURCE_PATH_COMPLEX,
            query = """
        SELECT
            transaction_id,
            transaction_itk,
            transaction_order_id,
            transaction_status,
            transaction_date_time,
            transaction_card_transaction_type,
            invoice_id,
            invoice_payment_order_id,
            invoice_payment_type,
            invoice_wallet_provider_id,
            invoice_wallet_provider_name,
            invoice_amount,
            invoice_created_at,
            customer_wallet_provider_id,
            customer_wallet_provider_name,
            customer_accountholder_number,
            customer_accountholder_name,
            instant_payment_approved_at,
            instant_payment_refused_at
        FROM transactions AS t
            JOIN invoices AS i
                ON t.transaction_id = i.invoice_transaction_id
        WHERE
            t.transaction_status = '${Status.PENDING_REVERSAL}'
            AND t.transaction_card_transaction_type <> '${TransactionType.INSTANT_PAYMENT}'
            AND t.transaction_card_entry_mode = '${Card.EntryMode.QR_CODE}'
        ORDER BY transaction_date_time DESC
        """,
            qrCodeTransactionQueryMapper
        )
}
