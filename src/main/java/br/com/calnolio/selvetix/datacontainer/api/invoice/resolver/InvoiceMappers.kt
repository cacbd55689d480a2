/*
 * Converts between provider rows and Invoice objects in both directions, using one set of flat
 * column names for invoice, instant payment and customer fields. invoiceQueryMapper reads one
 * cursor row into an Invoice with nested InstantPayment and Customer, and invoiceCommandMapper
 * flattens an Invoice back into ContentValues. Dates are written with format() and parsed back
 * with toDate or toDateNullSafe, so both sides must keep the same text form.
 */
package br.com.calnolio.selvetix.datacontainer.api.invoice.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.invoice.Customer
import br.com.calnolio.selvetix.datacontainer.api.invoice.InstantPayment
import br.com.calnolio.selvetix.datacontainer.api.invoice.Invoice
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDateNullSafe

/**
 * Reads only the cursor's current row, so the caller must position the cursor; every column looked
 * up by name must be in the query's projection.
 */
val invoiceQueryMapper = { cursor: Cursor ->

    val instantPaymentId = cursor.getString(cursor.getColumnIndex("instant_payment_id"))
    val instantPaymentAmount = cursor.getString(cursor.getColumnIndex("instant_payment_amount"))
    val instantPaymentFee = cursor.getInt(cursor.getColumnIndex("instant_payment_fee"))
    // Instant payment columns are empty for invoices saved without one
    val instantPaymentCreatedAt = cursor.getString(cursor.getColumnIndex("instant_payment_created_at")).toDateNullSafe()
    val instantPaymentApprovedAt = cursor.getString(cursor.getColumnIndex("instant_payment_approved_at")).toDateNullSafe()
    val instantPaymentRefusedAt = cursor.getString(cursor.getColumnIndex("instant_payment_refused_at")).toDateNullSafe()

    val instantPayment = InstantPayment(instantPaymentId, instantPaymentAmount, instantPaymentFee,
            instantPaymentCreatedAt, instantPaymentApprovedAt, instantPaymentRefusedAt)

    val customerAccountholderNumber = cursor.getString(cursor.getColumnIndex("customer_accountholder_number"))
    val customerAccountholderName = cursor.getString(cursor.getColumnIndex("customer_accountholder_name"))
    val customerWalletProviderId = cursor.getString(cursor.getColumnIndex("customer_wallet_provider_id"))
    val customerWalletProviderName = cursor.getString(cursor.getColumnIndex("customer_wallet_provider_name"))

    val customer = Customer(
            customerAccountholderName,
            customerAccountholderNumber,
            customerWalletProviderId,
            customerWalletProviderName)

    val invoicePaymentOrderId = cursor.getString(cursor.getColumnIndex("invoice_payment_order_id"))
    val invoiceTransactionId = cursor.getLong(cursor.getColumnIndex("invoice_transaction_id"))
    val invoicePaymentType = cursor.getString(cursor.getColumnIndex("invoice_payment_type"))
    val invoiceAmount = cursor.getString(cursor.getColumnIndex("invoice_amount"))
    val invoiceCurrency = cursor.getInt(cursor.getColumnIndex("invoice_currency"))
    val invoiceWalletProviderId = cursor.getString(cursor.getColumnIndex("invoice_wallet_provider_id"))
    val invoiceWalletProviderName = cursor.getString(cursor.getColumnIndex("invoice_wallet_provider_name"))
    val invoiceCreatedAt = cursor.getString(cursor.getColumnIndex("invoice_created_at")).toDate()
    val invoiceExpiresAt = cursor.getString(cursor.getColumnIndex("invoice_expires_at")).toDate()

    Invoice(
            invoicePaymentOrderId, invoiceTransactionId, invoicePaymentType, invoiceAmount,
            invoiceCurrency, invoiceWalletProviderId, invoiceWalletProviderName, invoiceCreatedAt,
            invoiceExpiresAt, instantPayment, customer)
}

/**
 * Builds a fresh ContentValues on each call; it is handed to insert as the mapper and, in
 * updateInvoice, converted with toMap().
 */
val invoiceCommandMapper = { invoice: Invoice ->

    val contentValues = ContentValues()

    contentValues.put("invoice_payment_order_id", invoice.paymentOrderId)
    contentValues.put("invoice_transaction_id", invoice.transactionId)
    contentValues.put("invoice_payment_type", invoice.paymentType)
    contentValues.put("invoice_amount", invoice.amount)
    contentValues.put("invoice_currency", invoice.currency)
    contentValues.put("invoice_wallet_provider_id", invoice.walletProviderId)
    contentValues.put("invoice_wallet_provider_name", invoice.walletProviderName)
    contentValues.put("invoice_created_at", invoice.createdAt.format())
    contentValues.put("invoice_expires_at", invoice.expiresAt.format())

    invoice.instantPayment?.let {

        // Reached only when instantPayment is non-null; otherwise no instant_payment_* key is put
        // at all.
        contentValues.put("instant_payment_id", it.id)
        contentValues.put("instant_payment_amount", it.amount)
        contentValues.put("instant_payment_fee", it.fee)
        // A missing nested date is put as a null value, which the read side passes through
        // toDateNullSafe.
        contentValues.put("instant_payment_created_at", it.createdAt?.format())
        contentValues.put("instant_payment_approved_at", it.approvedAt?.format())
        contentValues.put("instant_payment_refused_at", it.refusedAt?.format())
    }

    contentValues.put("customer_accountholder_number", invoice.customer.accountholderNumber)
    contentValues.put("customer_accountholder_name", invoice.customer.accountholderName)
    contentValues.put("customer_wallet_provider_id", invoice.customer.walletProviderId)
    contentValues.put("customer_wallet_provider_name", invoice.customer.walletProviderName)

    contentValues
}
