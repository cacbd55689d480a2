/*
 * Converts the cursor's current row into a FullReceiptQuery, reading each column by its contract
 * name. ARQC, AID and card name are read through getStringOrEmpty. The other nine columns are read
 * with getString at the index returned by getColumnIndex. The mapper never moves the cursor, so
 * stepping through rows is left to the caller.
 */
package br.com.calnolio.selvetix.datacontainer.api.fullreceipt

import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.merchant.resolver.getStringOrEmpty

/**
 * Columns are found by name rather than by position, so the order of columnsProjection does not
 * matter here. Adding a field means adding a constant in FullReceiptContract, a read here, and a
 * property in FullReceiptQuery.
 */
val fullReceiptQueryMapper: (Cursor) -> FullReceiptQuery = { cursor ->
    val id = cursor.getString(cursor.getColumnIndex(FullReceiptContract.FullReceipt.ID))
    val stoneId = cursor.getString(cursor.getColumnIndex(FullReceiptContract.FullReceipt.STONE_ID))

    val companyAddressCity = cursor.getString(cursor.getColumnIndex(FullReceiptContract.FullReceipt.COMPANY_ADDRESS_CITY))
    val companyAddressState = cursor.getString(cursor.getColumnIndex(FullReceiptContract.FullReceipt.COMPANY_ADDRESS_STATE))
    val companyTaxType = cursor.getString(cursor.getColumnIndex(FullReceiptContract.FullReceipt.COMPANY_TAX_TYPE))
    val companyTaxNumber = cursor.getString(cursor.getColumnIndex(FullReceiptContract.FullReceipt.COMPANY_TAX_NUMBER))
    val companyName = cursor.getString(cursor.getColumnIndex(FullReceiptContract.FullReceipt.COMPANY_NAME))

    val aut = cursor.getString(cursor.getColumnIndex(FullReceiptContract.FullReceipt.AUT))
    val arqc = cursor.getStringOrEmpty(FullReceiptContract.FullReceipt.ARQC)
    val aid = cursor.getStringOrEmpty(FullReceiptContract.FullReceipt.AID)
    val cardName = cursor.getStringOrEmpty(FullReceiptContract.FullReceipt.CARD_NAME)
    val transactionStatus = cursor.getString(cursor.getColumnIndex(FullReceiptContract.FullReceipt.TRANSACTION_STATUS))

    FullReceiptQuery(
        id = id,
        companyAddressCity = companyAddressCity,
        companyAddressState = companyAddressState,
        companyTaxType = companyTaxType,
        companyTaxNumber = companyTaxNumber,
        companyName = companyName,
        aut = aut,
        arqc = arqc,
        aid = aid,
        cardName = cardName,
        stoneId = stoneId,
        transactionStatus = transactionStatus
    )
}
