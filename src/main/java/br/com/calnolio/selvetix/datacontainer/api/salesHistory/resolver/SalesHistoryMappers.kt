/*
 * Turns provider cursor rows into API values: one mapper builds a SalesHistoryQuery from a sales
 * history row, and the other reads a row count. The resolver applies them to each row. Both look
 * columns up by the names in SalesHistoryContract, so those names must appear in the query's
 * projection or as its alias.
 */
package br.com.calnolio.selvetix.datacontainer.api.salesHistory.resolver

import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import br.com.calnolio.selvetix.datacontainer.api.salesHistory.SalesHistoryQuery

/**
 * This is a Mapper transformation responsible to convert data raw from [ContentProviderResolver] into
 * [SalesHistoryQuery] exposed at API
 */
val salesHistoryQueryMapper: (Cursor) -> SalesHistoryQuery = { cursor ->
    val id = cursor.getLong(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.ID))
    val amount = cursor.getLong(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.AMOUNT))
    val canceledAmount = cursor.getLong(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.CANCELLED_AMOUNT))
    val finalAmount = cursor.getLong(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.FINAL_AMOUNT))
    val cardBrand = cursor.getInt(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.CARD_BRAND))
    val cardBrandName = cursor.getString(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.CARD_BRAND_NAME))
    val status = cursor.getString(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.TRANSACTION_STATUS))
    val approvalDate = cursor.getString(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.APPROVAL_DATE)).toDate()

    val canceledDateIndex = cursor.getColumnIndex(SalesHistoryContract.SalesHistory.CANCELLED_DATE)
    val canceledDate = if (cursor.isNull(canceledDateIndex)) null else cursor.getString(canceledDateIndex)?.toDate()

    val stoneId = cursor.getString(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.STONE_ID))
    val reducedModality = cursor.getString(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.REDUCED_MODALITY))
    val extendedModality = cursor.getString(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.EXTENDED_MODALITY))
    val hasMultipleCancellations = cursor.getInt(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.HAS_MULTIPLE_CANCELLATIONS)) > 0
    val isInstantPaymentTransaction = cursor.getInt(cursor.getColumnIndex(SalesHistoryContract.SalesHistory.IS_INSTANT_PAYMENT_TRANSACTION)) > 0
    val walletIdIndex = cursor.getColumnIndex(SalesHistoryContract.SalesHistory.WALLET_ID)
    val walletId = if (cursor.isNull(walletIdIndex)) null else cursor.getString(walletIdIndex)
    val cardPanIndex = cursor.getColumnIndex(SalesHistoryContract.SalesHistory.CARD_PAN)
    val cardPan = if (cursor.isNull(cardPanIndex)) null else cursor.getString(cardPanIndex)
    val qualifierIndex = cursor.getColumnIndex(SalesHistoryContract.SalesHistory.QUALIFIER)
    val qualifier = if (cursor.isNull(qualifierIndex)) null else cursor.getString(qualifierIndex)

    SalesHistoryQuery(
        id,
        amount,
        canceledAmount,
        finalAmount,
        cardBrand,
        cardBrandName,
        status,
        approvalDate,
        canceledDate,
        stoneId,
        reducedModality,
        extendedModality,
        hasMultipleCancellations,
        isInstantPaymentTransaction,
        walletId,
        cardPan,
        qualifier
    )
}

/**
 * Reads the value aliased as COUNTER, so it works only on a cursor from the row-count query.
 */
val countRowsMapper: (Cursor) -> Long = { cursor ->
    cursor.getLong(cursor.getColumnIndex(SalesHistoryContract.Generic.COUNTER))
}
