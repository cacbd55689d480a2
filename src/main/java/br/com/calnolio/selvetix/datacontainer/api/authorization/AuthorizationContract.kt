/*
 * Names the table, resource path and columns used for authorizations; every column name is PREFIX
 * plus a suffix, so TRANSACTION_ID is "authorization_transaction_id".
 */
package br.com.calnolio.selvetix.datacontainer.api.authorization

import android.provider.BaseColumns

internal object AuthorizationContract {

    const val PREFIX = "authorization_"

    object Authorization: BaseColumns {
        const val TABLE_NAME = "authorizations"
        const val RESOURCE_PATH = "authorization/"
        /**
         * Expands to "authorization/#", the resource path followed by a "#".
         */
        const val RESOURCE_PATH_WITH_ID_MATCHER = "$RESOURCE_PATH#"

        const val ID = "${PREFIX}id"
        const val TRANSACTION_ID = "${PREFIX}transaction_id"
        const val ATK = "${PREFIX}atk"
        const val AMOUNT_AUTHORIZED = "${PREFIX}amount_authorized"
        const val AUTHORIZATION_CODE = "${PREFIX}code"
        const val DATE_TIME = "${PREFIX}date_time"

        /**
         * Column set requested by both resolver queries.
         */
        val columnsProjection = arrayOf(
            ID,
            TRANSACTION_ID,
            ATK,
            AMOUNT_AUTHORIZED,
            AUTHORIZATION_CODE,
            DATE_TIME
        )
    }
}
