/*
 * Collects the fixed strings that the sales history resolver and mappers share: the view name, the
 * resource paths for plain and raw-SQL queries, and the column names. Each column name is built
 * from one prefix. The projection array tells the provider which columns to return, and the
 * mappers then read each column back by the same name, so renaming a constant here changes both
 * the query and the read together.
 */
package br.com.calnolio.selvetix.datacontainer.api.salesHistory.resolver

import android.provider.BaseColumns

/**
 * This class defines the names for URIs, tables, and columns of Sales History data.
 */
internal object SalesHistoryContract {

    /**
     * Every column constant is this prefix plus a suffix; for example, AMOUNT becomes
     * "sales_history_amount".
     */
    private const val PREFIX = "sales_history_"

    object Generic {
        /**
         * Used as the alias of COUNT(*) in the row-count query and as the name countRowsMapper
         * reads, so both sides must keep using this one constant.
         */
        val COUNTER = "sales_history_count_rows_generic_field"     // count numbers of rows
    }

    object SalesHistory: BaseColumns {
        const val TABLE_NAME                                = "sales_history_view"
        const val TABLE_CONFIG_ID                           = "SEQ"
        const val RESOURCE_PATH                             = "sales_history/"
        const val RESOURCE_PATH_WITH_ID_MATCHER             = "sales_history/#"
        const val RESOURCE_PATH_COMPLEX                     = "sales_history/complex/"
        const val RESOURCE_PATH_CONFIGURE_ID                = "sales_history/configure/"

        const val ID                                        = PREFIX + "id"
        const val STONE_ID                                  = PREFIX + "stone_id"
        const val AMOUNT                                    = PREFIX + "amount"
        const val CANCELLED_AMOUNT                          = PREFIX + "cancelled_amount"
        const val FINAL_AMOUNT                              = PREFIX + "final_amount"
        @Deprecated(message = "Use BRAND_ID or BRAND_NAME instead")
        const val CARD_BRAND                                = PREFIX + "card_brand"
        /**
         * Holds the same string as CARD_BRAND, "sales_history_card_brand", so both names address
         * one column.
         */
        const val CARD_BRAND_ID                             = PREFIX + "card_brand"
        const val CARD_BRAND_NAME                           = PREFIX + "card_brand_name"
        const val APPROVAL_DATE                             = PREFIX + "approval_date"
        const val TRANSACTION_STATUS                        = PREFIX + "transaction_status"
        const val CANCELLED_DATE                            = PREFIX + "cancelled_date"
        const val REDUCED_MODALITY                          = PREFIX + "reduced_modality"
        const val EXTENDED_MODALITY                         = PREFIX + "extended_modality"
        const val HAS_MULTIPLE_CANCELLATIONS                = PREFIX + "has_multiple_cancellations"
        const val IS_INSTANT_PAYMENT_TRANSACTION            = PREFIX + "is_instant_payment_transaction"
        const val WALLET_ID = PREFIX + "wallet_id"
        const val CARD_PAN = PREFIX + "card_pan"
        const val QUALIFIER = PREFIX + "qualifier"

        /**
         * The mappers find columns by name, so the order here does not matter, but every column
         * they read must be listed; a column missing from the cursor makes getColumnIndex return
         * -1.
         */
        val columnsProjection: Array<String> = arrayOf(
                ID,
                AMOUNT,
                CANCELLED_AMOUNT,
                FINAL_AMOUNT,
                CARD_BRAND,
                CARD_BRAND_NAME,
                TRANSACTION_STATUS,
                APPROVAL_DATE,
                CANCELLED_DATE,
                STONE_ID,
                REDUCED_MODALITY,
                EXTENDED_MODALITY,
                HAS_MULTIPLE_CANCELLATIONS,
                IS_INSTANT_PAYMENT_TRANSACTION,
                WALLET_ID,
                CARD_PAN,
                QUALIFIER
        )
    }
}
