/*
 * Turns the cursor's current row into a FullReceiptView by finding each column by name, so the
 * column order in the query does not matter. The caller must have moved the cursor onto a row
 * first.
 */
package br.com.calnolio.selvetix.datacontainer.data.fullreceipt

import android.database.Cursor

val cursorToFullReceiptMapper: (Cursor) -> FullReceiptView = { cursor ->
    with(cursor) {
        FullReceiptView(
            getLong(getColumnIndex("full_receipt_id")),
            getString(getColumnIndex("full_receipt_company_address_city")),
            getString(getColumnIndex("full_receipt_company_address_state")),
            getString(getColumnIndex("full_receipt_company_tax_type")),
            getString(getColumnIndex("full_receipt_company_tax_number")),
            getString(getColumnIndex("full_receipt_company_name")),
            getString(getColumnIndex("full_receipt_aut")),
            getString(getColumnIndex("full_receipt_arqc")),
            getString(getColumnIndex("full_receipt_aid")),
            getString(getColumnIndex("full_receipt_card_name")),
            getString(getColumnIndex("full_receipt_stone_id")),
            getString(getColumnIndex("full_receipt_transaction_status"))
        )
    }
}
