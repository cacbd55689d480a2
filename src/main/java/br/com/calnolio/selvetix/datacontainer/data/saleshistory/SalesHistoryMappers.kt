/*
 * Builds a SalesHistoryView from one sales-history row, taken either from ContentValues or from
 * the current row of a Cursor. Both mappers read the same column names. Both fill the two flag
 * fields through getBooleanWithDefault, passing false as the default. The Cursor mapper reads only
 * the row the cursor is on, so the caller must move the cursor to a valid row before each call.
 */
package br.com.calnolio.selvetix.datacontainer.data.saleshistory

import android.content.ContentValues
import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.data.transaction.getBooleanWithDefault

/**
 * ContentValues getAs* calls return null for keys that are absent or cannot be converted, so each
 * field takes whatever nullability SalesHistoryView allows.
 */
val CONTENT_VALUES_TO_SALES_HISTORY_VIEW_MAPPER: (ContentValues) -> SalesHistoryView =
    { contentValues ->
        SalesHistoryView(
            id = contentValues.getAsLong("sales_history_id"),
            amount = contentValues.getAsLong("sales_history_amount"),
            cancelledAmount = contentValues.getAsLong("sales_history_cancelled_amount"),
            finalAmount = contentValues.getAsLong("sales_history_final_amount"),
            cardBrandId = contentValues.getAsInteger("sales_history_card_brand"),
            cardBrandName = contentValues.getAsString("sales_history_card_brand_name"),
            transactionStatus = contentValues.getAsString("sales_history_transaction_status"),
            approvalDate = contentValues.getAsString("sales_history_approval_date"),
            cancelledDate = contentValues.getAsString("sales_history_cancelled_date"),
            stoneId = contentValues.getAsString("sales_history_stone_id"),
            reducedModality = contentValues.getAsString("sales_history_reduced_modality"),
            extendedModality = contentValues.getAsString("sales_history_extended_modality"),
            hasMultipleCancellations = contentValues.getBooleanWithDefault(
                "sales_history_has_multiple_cancellations",
                false
            ),
            isInstantPaymentTransaction = contentValues.getBooleanWithDefault(
                "sales_history_is_instant_payment_transaction",
                false
            ),
            cardPan = contentValues.getAsString("sales_history_card_pan"),
            qualifier = contentValues.getAsString("sales_history_qualifier")
        )
    }

/**
 * Columns are found by name on every call, so their order in the projection does not matter. A
 * column missing from the cursor makes getColumnIndex return -1, and the read at that index then
 * fails.
 */
val cursorToSalesHistoryMapper: (Cursor) -> SalesHistoryView =
    { cursor ->
        val cancelledDateIndex = cursor.getColumnIndex("sales_history_cancelled_date")
        SalesHistoryView(
            id = cursor.getLong(cursor.getColumnIndex("sales_history_id")),
            amount = cursor.getLong(cursor.getColumnIndex("sales_history_amount")),
            cancelledAmount = cursor.getLong(
                cursor.getColumnIndex(
                    "sales_history_cancelled_amount"
                )
            ),
            finalAmount = cursor.getLong(cursor.getColumnIndex("sales_history_final_amount")),
            cardBrandId = cursor.getInt(cursor.getColumnIndex("sales_history_card_brand")),
            cardBrandName = cursor.getString(cursor.getColumnIndex("sales_history_card_brand_name")),
            transactionStatus = cursor.getString(
                cursor.getColumnIndex(
                    "sales_history_transaction_status"
                )
            ),
            approvalDate = cursor.getString(cursor.getColumnIndex("sales_history_approval_date")),
            cancelledDate = if (cursor.isNull(cancelledDateIndex)) {
                // The cancelled-date index is looked up once because both the isNull check and
                // getString use it. A SQL NULL, for a sale that was never cancelled, maps
                // explicitly to null.
                null
            } else cursor.getString(cancelledDateIndex),
            stoneId = cursor.getString(cursor.getColumnIndex("sales_history_stone_id")),
            reducedModality = cursor.getString(
                cursor.getColumnIndex("sales_history_reduced_modality")
            ),
            extendedModality = cursor.getString(
                cursor.getColumnIndex(
                    "sales_history_extended_modality"
                )
            ),
            hasMultipleCancellations = cursor.getBooleanWithDefault(
                "sales_history_has_multiple_cancellations",
                false
            ),
            isInstantPaymentTransaction = cursor.getBooleanWithDefault(
                "sales_history_is_instant_payment_transaction",
                false
            ),
            cardPan = cursor.getString(cursor.getColumnIndex("sales_history_card_pan")),
            qualifier = cursor.getString(cursor.getColumnIndex("sales_history_qualifier"))
        )
    }
