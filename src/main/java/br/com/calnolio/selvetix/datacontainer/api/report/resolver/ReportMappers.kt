/*
 * Turns the current row of an Android Cursor into report query objects, with one mapper lambda per
 * result shape. Each mapper looks up columns by name through getColumnIndex, so the SQL that feeds
 * it must alias its columns exactly as named here; getColumnIndex returns -1 for a name that is
 * absent. No mapper moves the cursor, so the caller must place it on a row before invoking one.
 * Transaction types are parsed by enum constant name. The two deprecated mappers read the older
 * emergency-aid column sets.
 */
package br.com.calnolio.selvetix.datacontainer.api.report.resolver

import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.merchant.resolver.getStringOrEmpty
import br.com.calnolio.selvetix.datacontainer.api.report.ReportDataQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportEmergencyAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportQrCodeQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryEmergencyAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryQrCodeAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryWalletQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportWalletQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType

/**
 * Reads only the approved value and approved count from the QR-code columns, with no cancelled
 * count.
 */
internal val reportSummaryWalletQueryMapper: (Cursor) -> ReportSummaryWalletQuery = { cursor ->
    ReportSummaryWalletQuery(
        approvedValueFromQrCode = cursor.getLong(cursor.getColumnIndex("approved_value_from_qr_code")),
        approvedNumberFromQrCode = cursor.getLong(cursor.getColumnIndex("approved_number_from_qr_code"))
    )
}

/**
 * Builds one summary row per wallet provider, brand and transaction type, keeping the brand as its
 * raw integer code.
 */
internal val reportSummaryQrCodeQueryMapper: (Cursor) -> ReportSummaryQrCodeAidQuery =
    { cursor ->
        with(cursor) {
            ReportSummaryQrCodeAidQuery(
                walletProviderId = getString(getColumnIndex("wallet_provider_id")),
                walletProviderName = getString(getColumnIndex("wallet_provider_name")),
                brand = getInt(getColumnIndex("brand")),
                transactionType = TransactionType.valueOf(getString(getColumnIndex("transaction_type"))),
                approvedValue = getLong(getColumnIndex("approved_value_from_qr_code")),
                approvedNumber = getLong(getColumnIndex("approved_number_from_qr_code")),
                cancelledNumber = getLong(getColumnIndex("cancelled_number_from_qr_code"))
            )
        }
    }

/**
 * Reads a detail row in which the brand code goes to brandId and its display text comes from a
 * separate brand_name column.
 */
internal val reportQrCodeQueryMapper: (Cursor) -> ReportQrCodeQuery = { cursor ->
    with(cursor) {
        ReportQrCodeQuery(
            walletProviderId = getString(getColumnIndex("wallet_provider_id")),
            walletProviderName = getString(getColumnIndex("wallet_provider_name")),
            brandId = getInt(getColumnIndex("brand")),
            brandName = getString(getColumnIndex("brand_name")),
            transactionType = TransactionType.valueOf(getString(getColumnIndex("transaction_type"))),
            totalApproved = getLong(getColumnIndex("total_approved")),
            approvedValue = getLong(getColumnIndex("approved_value")),
            approvedTransactionsNumber = getLong(getColumnIndex("approved_transactions_number")),
            cancelledValue = getLong(getColumnIndex("cancelled_value")),
            cancelledTransactionsNumber = getLong(getColumnIndex("cancelled_transactions_number"))
        )
    }
}

/**
 * Reads the same snake_case columns as reportQrCodeQueryMapper minus the brand and transaction
 * type ones, under wallet-prefixed property names.
 */
internal val reportWalletQueryMapper: (Cursor) -> ReportWalletQuery = { cursor ->
    with(cursor) {
        ReportWalletQuery(
            walletId = getString(getColumnIndex("wallet_provider_id")),
            walletName = getString(getColumnIndex("wallet_provider_name")),
            totalApprovedWallet = getLong(getColumnIndex("total_approved")),
            approvedValueWallet = getLong(getColumnIndex("approved_value")),
            approvedTransactionsNumber = getLong(getColumnIndex("approved_transactions_number")),
            cancelledValueWallet = getLong(getColumnIndex("cancelled_value")),
            cancelledTransactionsNumber = getLong(getColumnIndex("cancelled_transactions_number"))
        )
    }
}

/**
 * Fills a mutable ReportDataQuery built with its no-argument constructor, reading camelCase column
 * aliases rather than the snake_case names the other mappers use.
 */
internal val reportResultCursorMapper: (Cursor) -> ReportDataQuery = { cursor ->
    ReportDataQuery().apply {
        totalApprovedBrand =
            cursor.getLong(cursor.getColumnIndex("totalApprovedBrand"))
        approvedValueBrand =
            cursor.getLong(cursor.getColumnIndex("approvedValueBrand"))
        approvedTransactionsNumber =
            cursor.getLong(cursor.getColumnIndex("approvedTransactionsNumber"))
        cancelledValueBrand =
            cursor.getLong(cursor.getColumnIndex("cancelledValueBrand"))
        cancelledTransactionsNumber =
            cursor.getLong(cursor.getColumnIndex("cancelledTransactionsNumber"))
        brandId = cursor.getInt(cursor.getColumnIndex("brandId"))
        // Reads brandName through the getStringOrEmpty helper, while the other text columns use
        // plain getString.
        brandName = cursor.getStringOrEmpty("brandName")
        transactionType = TransactionType.valueOf(
            cursor.getString(
                cursor.getColumnIndex(
                    "transactionType"
                )
            )
        )
        // Checks isNull before reading, so an SQL NULL qualifier becomes Kotlin null explicitly
        // instead of depending on what getString returns for a null field.
        val index = cursor.getColumnIndex("qualifier")
        qualifier = if (cursor.isNull(index)) {
            null
        } else {
            cursor.getString(index)
        }
    }
}


/**
 * Reads the five total, value and count columns that reportQrCodeQueryMapper also reads, with no
 * wallet, brand or transaction type.
 */
@Suppress("MaxLineLength")
@Deprecated("From now on the Emergency Aid term is forbidden. Use reportQrCodeQueryMapper instead.")
internal val reportEmergencyAidQueryMapper: (Cursor) -> ReportEmergencyAidQuery = { cursor ->
    with(cursor) {
        ReportEmergencyAidQuery(
            totalApprovedBrand = getLong(getColumnIndex("total_approved")),
            approvedValueBrand = getLong(getColumnIndex("approved_value")),
            approvedTransactionsNumber = getLong(getColumnIndex("approved_transactions_number")),
            cancelledValueBrand = getLong(getColumnIndex("cancelled_value")),
            cancelledTransactionsNumber = getLong(getColumnIndex("cancelled_transactions_number"))
        )
    }
}

/**
 * Reads value, count and cancelled count from columns ending in _from_emergency_aid, matching the
 * three figures reportSummaryQrCodeQueryMapper reads from its _from_qr_code columns.
 */
@Deprecated("From now on the Emergency Aid term is forbidden. Use reportSummaryQrCodeQueryMapper instead.")
@Suppress("MaxLineLength")
internal val reportSummaryEmergencyAidQueryMapper: (Cursor) -> ReportSummaryEmergencyAidQuery =
    { cursor ->
        with(cursor) {
            ReportSummaryEmergencyAidQuery(
                approvedValueFromEmergencyAid = getLong(getColumnIndex("approved_value_from_emergency_aid")),
                approvedNumberFromEmergencyAid = getLong(getColumnIndex("approved_number_from_emergency_aid")),
                cancelledNumberFromEmergencyAid = getLong(getColumnIndex("cancelled_number_from_emergency_aid"))
            )
        }
    }
