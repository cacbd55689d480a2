/*
 * Names the receipt table, its resource path and its three prefixed column names, which
 * ReceiptDataResolver uses to build update maps, query filters and row lookups.
 */
package br.com.calnolio.selvetix.datacontainer.api.receipt.resolver

import android.provider.BaseColumns

object ReceiptContract {

    const val PREFIX = "receipt_"

    // -- Table 'Receipt' ---------------------------------------------------
    object Receipt : BaseColumns {
        const val ID = PREFIX + "id"
        const val TYPE = PREFIX + "type"
        const val IMAGE = PREFIX + "image"
        const val TABLE_NAME = "receipt"
        const val RESOURCE_PATH = "$TABLE_NAME/"

        val columnsProjection = arrayOf(ID, TYPE, IMAGE)
    }
}
