/*
 * Converts Android database cursor rows into transaction read models and a TransactionCommand into
 * ContentValues for writing. The detailed mapper combines the transaction, merchant, authorization
 * and invoice mappers imported from other resolver packages, read from the cursor's current row.
 * It then walks every row from the first to gather cancellations, reversal requests and probe
 * requests, and finishes with the cursor on the last row. The instant payment, QR code and count
 * mappers read only the row the cursor already stands on and never move it, so the caller controls
 * iteration.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization
import br.com.calnolio.selvetix.datacontainer.api.authorization.resolver.authorizationQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.cancellation.resolver.cancellationQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.invoice.Invoice
import br.com.calnolio.selvetix.datacontainer.api.invoice.resolver.invoiceQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.merchant.resolver.merchantQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.merchant.resolver.subMerchantQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequired
import br.com.calnolio.selvetix.datacontainer.api.probe.resolver.probeRequestQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.probe.resolver.probeRequiredQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDateNullSafe
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequired
import br.com.calnolio.selvetix.datacontainer.api.reversal.resolver.reversalRequestQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.reversal.resolver.reversalRequiredQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.transaction.DetailedTransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstantPaymentTransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.QrCodeTransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionCommand
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionQuery
import java.util.Date

/**
 * Runs opposite to the cursor mappers: it turns a TransactionCommand into ContentValues for
 * writing instead of reading a row.
 */
val transactionCommandMapper: Function1<TransactionCommand, ContentValues> = TransactionMappersTransactionCommandMapperClosure


/**
 * The four mappers called first read whatever row the caller left the cursor on, so the cursor
 * must already be positioned on a row. One cursor is expected to hold the rows of a single
 * transaction, with each row repeating the transaction data and carrying one combination of child
 * records. For example, three rows that all carry the same cancellation give a cancellations list
 * of one entry, because distinct() keeps the first occurrence of each equal value in row order.
 */
val detailedTransactionQueryMapper: Function1<Cursor, DetailedTransactionQuery> = { cursor ->
    val transactionQuery = transactionQueryMapper(cursor)
    val merchantQuery = merchantQueryMapper(cursor)
    val authorization: Authorization = authorizationQueryMapper(cursor)
    val invoice: Invoice = invoiceQueryMapper(cursor)
    val cancellations = cursor.let {
        // When the cursor has no rows, moveToFirst returns false and the list is empty, so no row
        // is read.
        if (it.moveToFirst()) {
            // The sequence ends when the lambda returns null, which happens once the cursor is
            // past the last row. The also block advances the cursor only after the current row is
            // mapped, so each row is mapped exactly once and toList() collects them in cursor
            // order.
            generateSequence { if (it.isAfterLast) null else cancellationQueryMapper(it).also { _ -> it.moveToNext() } }.toList()
        } else listOf()
    }.distinct()

    val reversalRequests = cursor.let {
        // The previous walk left the cursor past the last row, so each collection must restart
        // with moveToFirst before it reads.
        if (it.moveToFirst()) {
            // This walk works the same way as the cancellation walk. Its duplicates, which come
            // from the repeated joined rows, are removed by the distinct() after the let block.
            generateSequence { if (it.isAfterLast) null else reversalRequestQueryMapper(it).also { _ -> it.moveToNext() } }.toList()
        } else listOf()
    }.distinct()

    val probeRequests = cursor.let {
        // This third full pass over the rows means the cursor is read three times, once for each
        // repeating child list.
        if (it.moveToFirst()) {
            // Probe requests equal by value are collapsed by the following distinct(), the same as
            // the other two lists.
            generateSequence { if (it.isAfterLast) null else probeRequestQueryMapper(it).also { _ -> it.moveToNext() } }.toList()
        } else listOf()
    }.distinct()


    // Single-row values are read from the first row again
    cursor.moveToFirst()

    val reversalRequired: ReversalRequired = reversalRequiredQueryMapper(cursor)
    val probeRequired: ProbeRequired = probeRequiredQueryMapper(cursor)
    val subMerchantQuery = subMerchantQueryMapper(cursor)
    // The caller's use block closes the cursor. Leaving it on the last row ends the caller's row
    // walk, since every row went into this one detailed transaction.
    cursor.moveToLast()
    DetailedTransactionQuery(
        transactionQuery,
        merchantQuery,
        authorization,
        invoice,
        cancellations,
        reversalRequests,
        reversalRequired,
        probeRequests,
        probeRequired,
        subMerchantQuery
    )
}

/**
 * Reads one row by column name and does not move the cursor. Only invoice_amount and the two
 * instant payment timestamps may be NULL. Every other String column is assigned to a non-null
 * type, so a NULL there throws at that assignment. The constructor takes its arguments by
 * position, so their order must match its parameters. Many neighbouring arguments are Strings, so
 * swapping two of them would still compile and silently mix up fields.
 */
val instantPaymentTransactionQueryMapper: Function1<Cursor, InstantPaymentTransactionQuery> =
    { cursor ->

        val transactionId: Long = cursor.getLong(cursor.getColumnIndex("transaction_id"))
        val transactionItk: String =
            cursor.getString(cursor.getColumnIndex("transaction_itk"))
        val transactionOrderId: String =
            cursor.getString(cursor.getColumnIndex("transaction_order_id"))
        val transactionStatus: String =
            cursor.getString(cursor.getColumnIndex("transaction_status"))
        val transactionDateTime: String =
            cursor.getString(cursor.getColumnIndex("transaction_date_time"))
        val transactionCreatedAt: Date = transactionDateTime.toDate()
        val invoicePaymentOrderId: String =
            cursor.getString(cursor.getColumnIndex("invoice_payment_order_id"))
        val invoicePaymentType: String =
            cursor.getString(cursor.getColumnIndex("invoice_payment_type"))
        val invoiceId: Long = cursor.getLong(cursor.getColumnIndex("invoice_id"))
        val invoiceWalletProviderId: String =
            cursor.getString(cursor.getColumnIndex("invoice_wallet_provider_id"))
        val invoiceWalletProviderName: String =
            cursor.getString(cursor.getColumnIndex("invoice_wallet_provider_name"))
        val customerWalletProviderId: String =
            cursor.getString(cursor.getColumnIndex("customer_wallet_provider_id"))
        val customerWalletProviderName: String =
            cursor.getString(cursor.getColumnIndex("customer_wallet_provider_name"))
        val customerAccountholderNumber: String =
            cursor.getString(cursor.getColumnIndex("customer_accountholder_number"))
        val customerAccountholderName: String =
            cursor.getString(cursor.getColumnIndex("customer_accountholder_name"))
        val invoiceAmount: String? =
            cursor.getString(cursor.getColumnIndex("invoice_amount"))
        val invoiceCreatedAt: Date =
            cursor.getString(cursor.getColumnIndex("invoice_created_at")).toDate()
        val instantPaymentApprovedAt: Date? =
            cursor.getString(cursor.getColumnIndex("instant_payment_approved_at"))
                .toDateNullSafe()
        val instantPaymentRefusedAt: Date? =
            cursor.getString(cursor.getColumnIndex("instant_payment_refused_at"))
                .toDateNullSafe()
        InstantPaymentTransactionQuery(
            transactionId,
            transactionItk,
            transactionOrderId,
            transactionStatus,
            transactionCreatedAt,
            invoiceId,
            invoicePaymentOrderId,
            invoicePaymentType,
            invoiceWalletProviderId,
            invoiceWalletProviderName,
            customerWalletProviderId,
            customerWalletProviderName,
            customerAccountholderNumber,
            customerAccountholderName,
            invoiceAmount,
            invoiceCreatedAt,
            instantPaymentApprovedAt,
            instantPaymentRefusedAt
        )
    }

/**
 * Reads the same columns as the instant payment mapper, plus transaction_card_transaction_type,
 * which must be non-null. It leaves the cursor where it found it. Named arguments bind each value
 * to its field, so reordering them is harmless here, unlike in the positional instant payment
 * constructor.
 */
val qrCodeTransactionQueryMapper: Function1<Cursor, QrCodeTransactionQuery> = { cursor ->

    val transactionId: Long = cursor.getLong(cursor.getColumnIndex("transaction_id"))
    val transactionItk: String = cursor.getString(cursor.getColumnIndex("transaction_itk"))
    val transactionOrderId: String = cursor.getString(cursor.getColumnIndex("transaction_order_id"))
    val transactionStatus: String = cursor.getString(cursor.getColumnIndex("transaction_status"))
    val transactionDateTime: String = cursor.getString(cursor.getColumnIndex("transaction_date_time"))
    val transactionCreatedAt: Date = transactionDateTime.toDate()
    val invoicePaymentOrderId: String = cursor.getString(cursor.getColumnIndex("invoice_payment_order_id"))
    val invoicePaymentType: String = cursor.getString(cursor.getColumnIndex("invoice_payment_type"))
    val invoiceId: Long = cursor.getLong(cursor.getColumnIndex("invoice_id"))
    val invoiceWalletProviderId: String = cursor.getString(cursor.getColumnIndex("invoice_wallet_provider_id"))
    val invoiceWalletProviderName: String = cursor.getString(cursor.getColumnIndex("invoice_wallet_provider_name"))
    val customerWalletProviderId: String = cursor.getString(cursor.getColumnIndex("customer_wallet_provider_id"))
    val customerWalletProviderName: String = cursor.getString(cursor.getColumnIndex("customer_wallet_provider_name"))
    val customerAccountholderNumber: String = cursor.getString(cursor.getColumnIndex("customer_accountholder_number"))
    val customerAccountholderName: String = cursor.getString(cursor.getColumnIndex("customer_accountholder_name"))
    val invoiceAmount: String? = cursor.getString(cursor.getColumnIndex("invoice_amount"))
    val invoiceCreatedAt: Date = cursor.getString(cursor.getColumnIndex("invoice_created_at")).toDate()
    val instantPaymentApprovedAt: Date? = cursor.getString(cursor.getColumnIndex("instant_payment_approved_at")).toDateNullSafe()
    val instantPaymentRefusedAt: Date? = cursor.getString(cursor.getColumnIndex("instant_payment_refused_at")).toDateNullSafe()
    val transactionCardTransactionType: String = cursor.getString(cursor.getColumnIndex("transaction_card_transaction_type"))
    QrCodeTransactionQuery(
        transactionId = transactionId,
        itk = transactionItk,
        orderId = transactionOrderId,
        status = transactionStatus,
        transactionDate = transactionCreatedAt,
        invoiceId = invoiceId,
        paymentOrderId = invoicePaymentOrderId,
        paymentType = invoicePaymentType,
        walletProviderId = invoiceWalletProviderId,
        walletProviderName = invoiceWalletProviderName,
        walletCustomerId = customerWalletProviderId,
        walletCustomerName = customerWalletProviderName,
        walletCustomerAccountNumber = customerAccountholderNumber,
        walletCustomerAccountName = customerAccountholderName,
        amount = invoiceAmount,
        createdAt = invoiceCreatedAt,
        approvedAt = instantPaymentApprovedAt,
        refusedAt = instantPaymentRefusedAt,
        transactionType = transactionCardTransactionType
    )
}
/**
 * The detailed mapper calls this first, on the cursor's current row, before it walks the rows for
 * child records.
 */
val transactionQueryMapper: Function1<Cursor, TransactionQuery> = TransactionMappersTransactionQueryMapperClosure

/**
 * Reads one long from the counter column of the current row. The caller must move the cursor onto
 * that row first, because this lambda never moves it.
 */
val countRowsMapper: Function1<Cursor, Long> = { cursor ->
    cursor.getLong(cursor.getColumnIndex(TransactionContract.Generic.COUNTER))
}
