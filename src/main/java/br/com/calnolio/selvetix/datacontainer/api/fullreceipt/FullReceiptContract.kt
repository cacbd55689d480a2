/*
 * Defines the content provider path and column names for the full receipt resource. It also
 * defines the column projection that FullReceiptDataResolver sends when it looks up one receipt by
 * id. fullReceiptQueryMapper finds its columns under these same names.
 */
package br.com.calnolio.selvetix.datacontainer.api.fullreceipt

import android.provider.BaseColumns

object FullReceiptContract {
    /**
     * Every column name below starts with this prefix, so ID resolves to full_receipt_id.
     */
    const val PREFIX = "full_receipt_"

    object FullReceipt : BaseColumns {
        const val TABLE_NAME = "full_receipt"
        const val RESOURCE_PATH = "full_receipt/"
        /**
         * In Android UriMatcher patterns, # matches one numeric path segment.
         */
        const val RESOURCE_PATH_WITH_ID_MATCHER = "full_receipt/#"
        const val ID = "${PREFIX}id"

        const val COMPANY_ADDRESS_CITY = "${PREFIX}company_address_city"
        const val COMPANY_ADDRESS_STATE = "${PREFIX}company_address_state"
        const val COMPANY_TAX_TYPE = "${PREFIX}company_tax_type"
        const val COMPANY_TAX_NUMBER = "${PREFIX}company_tax_number"
        const val COMPANY_NAME = "${PREFIX}company_name"
        const val AUT = "${PREFIX}aut"
        const val ARQC = "${PREFIX}arqc"
        const val AID = "${PREFIX}aid"
        const val CARD_NAME = "${PREFIX}card_name"
        const val STONE_ID = "${PREFIX}stone_id"
        const val TRANSACTION_STATUS = "${PREFIX}transaction_status"

        /**
         * Holds all twelve column constants, so a query with this projection returns every column
         * the mapper reads.
         */
        val columnsProjection = arrayOf(
            ID,
            TRANSACTION_STATUS,
            AUT,
            STONE_ID,
            ARQC,
            AID,
            CARD_NAME,
            COMPANY_TAX_TYPE,
            COMPANY_TAX_NUMBER,
            COMPANY_NAME,
            COMPANY_ADDRESS_CITY,
            COMPANY_ADDRESS_STATE
        )
    }

}
