/*
 * Converts one invoice record, given either as ContentValues or as the current row of a Cursor,
 * into an InvoiceEntity that holds a nested CustomerEntity and InstantPaymentEntity. The record is
 * flat: column prefixes (invoice_, customer_, instant_payment_) decide which object each value
 * goes to. Both mappers read the same column names, so values written under these ContentValues
 * keys can be read back from a Cursor with the same layout.
 */
package br.com.calnolio.selvetix.datacontainer.data.invoice

import android.content.ContentValues
import android.database.Cursor

/**
 * Builds the entity from ContentValues keys; the getAsX getters return null when a key is absent
 * or cannot be converted, for example when invoice_currency holds text that is not a number, so
 * each missing value reaches the entity constructor as null.
 */
val contentValuesToOInvoiceMapper: (ContentValues) -> InvoiceEntity = {
    InvoiceEntity(
        id = it.getAsLong("invoice_id"),
        paymentOrderId = it.getAsString("invoice_payment_order_id"),
        transactionId = it.getAsLong("invoice_transaction_id"),
        paymentType = it.getAsString("invoice_payment_type"),
        amount = it.getAsString("invoice_amount"),
        currency = it.getAsInteger("invoice_currency"),
        walletProviderId = it.getAsString("invoice_wallet_provider_id"),
        walletProviderName = it.getAsString("invoice_wallet_provider_name"),
        createdAt = it.getAsString("invoice_created_at"),
        expiresAt = it.getAsString("invoice_expires_at"),

        customer = CustomerEntity(
            accountholderNumber = it.getAsString("customer_accountholder_number"),
            accountholderName = it.getAsString("customer_accountholder_name"),
            customerWalletProviderId = it.getAsString("customer_wallet_provider_id"),
            customerWalletProviderName = it.getAsString("customer_wallet_provider_name")
        ),

        instantPayment = InstantPaymentEntity(
            instantPaymentId = it.getAsString("instant_payment_id"),
            amount = it.getAsString("instant_payment_amount"),
            fee = it.getAsInteger("instant_payment_fee"),
            createdAt = it.getAsString("instant_payment_created_at"),
            approvedAt = it.getAsString("instant_payment_approved_at"),
            refusedAt = it.getAsString("instant_payment_refused_at")
        )
    )
}

/**
 * Reads only the row the cursor is on, so the caller must move the cursor to a valid row first and
 * advance it between calls. A column missing from the cursor gives getColumnIndex -1, which the
 * typed getters reject. For a SQL NULL column, getLong and getInt give 0, so currency and fee
 * cannot be told apart from a stored 0.
 */
val cursorToInvoiceMapper: (Cursor) -> InvoiceEntity = {
    InvoiceEntity(
        id = it.getLong(it.getColumnIndex("invoice_id")),
        paymentOrderId = it.getString(it.getColumnIndex("invoice_payment_order_id")),
        transactionId = it.getLong(it.getColumnIndex("invoice_transaction_id")),
        paymentType = it.getString(it.getColumnIndex("invoice_payment_type")),
        amount = it.getString(it.getColumnIndex("invoice_amount")),
        currency = it.getInt(it.getColumnIndex("invoice_currency")),
        walletProviderId = it.getString(it.getColumnIndex("invoice_wallet_provider_id")),
        walletProviderName = it.getString(it.getColumnIndex("invoice_wallet_provider_name")),
        createdAt = it.getString(it.getColumnIndex("invoice_created_at")),
        expiresAt = it.getString(it.getColumnIndex("invoice_expires_at")),

        customer = CustomerEntity(
            accountholderNumber = it.getString(it.getColumnIndex("customer_accountholder_number")),
            accountholderName = it.getString(it.getColumnIndex("customer_accountholder_name")),
            customerWalletProviderId = it.getString(it.getColumnIndex("customer_wallet_provider_id")),
            customerWalletProviderName = it.getString(it.getColumnIndex("customer_wallet_provider_name"))
        ),

        instantPayment = InstantPaymentEntity(
            instantPaymentId = it.getString(it.getColumnIndex("instant_payment_id")),
            amount = it.getString(it.getColumnIndex("instant_payment_amount")),
            fee = it.getInt(it.getColumnIndex("instant_payment_fee")),
            createdAt = it.getString(it.getColumnIndex("instant_payment_created_at")),
            approvedAt = it.getString(it.getColumnIndex("instant_payment_approved_at")),
            refusedAt = it.getString(it.getColumnIndex("instant_payment_refused_at"))
        )
    )
}
