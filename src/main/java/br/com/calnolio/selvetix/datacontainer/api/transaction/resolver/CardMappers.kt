/*
 * Converts a CardCommand into Android ContentValues keyed by TransactionContract's Card column
 * names, so card fields can be written into the transaction's own row through the content
 * provider.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction.resolver

import android.content.ContentValues

import br.com.calnolio.selvetix.datacontainer.api.transaction.CardCommand

/**
 * Enum fields (transaction type, voucher type, entry mode) are stored as their name strings, so
 * renaming an enum constant changes what is persisted and what the resolver's raw SQL compares
 * against.
 */
internal val cardCommandMapper: (CardCommand) -> ContentValues = { cardCommand ->
    ContentValues().apply {
        put(TransactionContract.Card.PAN, cardCommand.pan)
        put(TransactionContract.Card.AID, cardCommand.aid)
        put(TransactionContract.Card.CVM, cardCommand.cvm)
        put(TransactionContract.Card.CARDHOLDER_NAME, cardCommand.cardholderName)
        put(TransactionContract.Card.CARDHOLDER_NAME_EXTENDED, cardCommand.cardholderNameExtended)
        put(TransactionContract.Card.TRANSACTION_TYPE, cardCommand.transactionType.name)
        put(TransactionContract.Card.VOUCHER_TYPE, cardCommand.voucherType.name)
        put(TransactionContract.Card.APP_LABEL, cardCommand.appLabel)
        put(TransactionContract.Card.BRAND_ID, cardCommand.brandId)
        put(TransactionContract.Card.BRAND_NAME, cardCommand.brandName)
        put(TransactionContract.Card.ACCOUNT_BALANCE, cardCommand.accountBalance)
        put(TransactionContract.Card.ENTRY_MODE, cardCommand.entryMode.name)
        put(TransactionContract.Card.SERVICE_CODE, cardCommand.serviceCode)
    }
}
