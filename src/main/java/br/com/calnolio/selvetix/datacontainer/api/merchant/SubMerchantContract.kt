/*
 * Defines the table, URI paths and column names for stored sub-merchants in the BaseColumns
 * contract style. All column names share one prefix, and the sub-merchant projection appends the
 * address columns, giving one flat row.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import android.provider.BaseColumns

object SubMerchantContract {

    object SubMerchant : BaseColumns{
        const val RESOURCE_PATH = "sub_merchant/"
        /**
         * In UriMatcher pattern syntax, '#' stands for a numeric segment such as an id.
         */
        const val RESOURCE_PATH_WITH_ID = "sub_merchant/#"

        const val TABLE_NAME="subMerchants"

        const val ID = "sub_merchant_id"
        const val PARENT_STONE_CODE = "sub_merchant_parent_stone_code"
        const val TAX_IDENTIFICATION_NUMBER = "sub_merchant_tax_identification_number"
        const val REGISTERED_IDENTIFIER = "sub_merchant_registered_identifier"
        const val MCC = "sub_merchant_mcc"
        /**
         * Twelve names: five sub-merchant columns, then seven address columns.
         */
        val columnsProjection = arrayOf(
            ID, PARENT_STONE_CODE, TAX_IDENTIFICATION_NUMBER,
            REGISTERED_IDENTIFIER, MCC
        ) + Address.columnsProjection
    }

    /**
     * STREET, for example, becomes sub_merchant_street.
     */
    const val PREFIX = "sub_merchant_"
    object Address {
        const val STREET = "${PREFIX}street"
        const val NUMBER = "${PREFIX}number"
        const val COMPLEMENT = "${PREFIX}complement"
        const val NEIGHBORHOOD = "${PREFIX}neighborhood"
        const val ZIP_CODE = "${PREFIX}zip_code"
        const val CITY = "${PREFIX}city"
        const val STATE = "${PREFIX}state"
        val columnsProjection = arrayOf(STREET, NUMBER, COMPLEMENT, NEIGHBORHOOD, ZIP_CODE, CITY, STATE)
    }
}
