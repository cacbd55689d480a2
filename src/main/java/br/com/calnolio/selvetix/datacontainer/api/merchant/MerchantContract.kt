/*
 * Names the merchants table, its column keys and its resource paths, visible only inside this
 * module. Every column name is PREFIX plus a suffix, and Merchant.columnsProjection appends the
 * Address columns so a single array lists both groups.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import android.provider.BaseColumns

internal object MerchantContract {

    /**
     * Prepended to every column name, so ID becomes "merchant_id" and STREET becomes
     * "merchant_street".
     */
    const val PREFIX: String = "merchant_"

    const val DEFAULT_ACQUIRER_CODE: String = "08"

    object Merchant: BaseColumns {

        const val RESOURCE_PATH: String = "merchant/"
        const val RESOURCE_PATH_WITH_ID: String = RESOURCE_PATH + "*"

        const val TABLE_NAME: String = "merchants"

        const val ID: String = PREFIX + "id"
        const val ACQUIRER_CODE: String = PREFIX + "acquirer_code"
        const val STONE_CODE: String = PREFIX + "stone_code"
        const val SAK: String = PREFIX + "sak"
        const val DISPLAY_NAME: String = PREFIX + "display_name"
        const val MCC: String = PREFIX + "mcc"
        const val TAX_IDENTIFICATION_TYPE: String = PREFIX + "tax_identification_type"
        const val TAX_IDENTIFICATION_NUMBER: String = PREFIX + "tax_identification_number"
        const val CURRENCY_CODE: String = PREFIX + "currency_code"
        const val PHONE_NUMBER: String = PREFIX + "phone_number"
        const val EMAIL: String = PREFIX + "email"
        const val SHORT_NAME: String = PREFIX + "short_name"
        const val CARD_BRANDS: String = PREFIX + "card_brands"

        const val LEGAL_NAME: String = PREFIX + "legal_name"

        const val AFFILIATION_KEY: String = PREFIX + "affiliation_key"

        /**
         * Built once when the object initialises: fourteen merchant columns followed by the seven
         * Address columns, twenty-one names in all. Address here is the nested contract object,
         * not the parcelable data class.
         */
        val columnsProjection = arrayOf(
            ID,
            ACQUIRER_CODE,
            STONE_CODE,
            SAK,
            DISPLAY_NAME,
            MCC,
            TAX_IDENTIFICATION_TYPE,
            TAX_IDENTIFICATION_NUMBER,
            CURRENCY_CODE,
            PHONE_NUMBER,
            EMAIL,
            SHORT_NAME,
            CARD_BRANDS,
            LEGAL_NAME
        ) + Address.columnsProjection
    }

    object Address {
        const val STREET: String = PREFIX + "street"
        const val NUMBER: String = PREFIX + "number"
        const val COMPLEMENT: String = PREFIX + "complement"
        const val NEIGHBORHOOD: String = PREFIX + "neighborhood"
        const val ZIP_CODE: String = PREFIX + "zip_code"
        const val CITY: String = PREFIX + "city"
        const val STATE: String = PREFIX + "state"

        /**
         * Follows the Address data class constructor order, street to state.
         */
        val columnsProjection = arrayOf(STREET, NUMBER, COMPLEMENT, NEIGHBORHOOD, ZIP_CODE, CITY, STATE)
    }

}
