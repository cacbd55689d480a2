/*
 * Names the table, URI path, query parameters and columns for cancellations, with each column
 * built from the cancellation_ prefix, so ATK becomes cancellation_atk.
 */
package br.com.calnolio.selvetix.datacontainer.api.cancellation

import android.provider.BaseColumns

object CancellationContract {

    const val PREFIX = "cancellation_"

    object Cancellation : BaseColumns {

        const val ID = "${PREFIX}id"

        const val ATK = "${PREFIX}atk"

        const val AMOUNT = "${PREFIX}amount"

        const val DATE_TIME = "${PREFIX}date_time"

        const val CARD_BALANCE = "${PREFIX}card_balance"

        /**
         * All five columns, card balance included, passed as the projection of the atk lookup.
         */
        val columnsProjection =
                arrayOf(
                    ID,
                    ATK,
                    AMOUNT,
                    DATE_TIME,
                    CARD_BALANCE

                )

        const val TABLE_NAME = "cancellations"

        const val RESOURCE_PATH = "cancellation"

        /**
         * These parameter names are appended to RESOURCE_PATH as ?name=value by the data resolver.
         */
        const val QUERY_PARAMETER_ATK = "atk"

        const val QUERY_PARAMETER_TRANSACTION_ID = "transaction_id"
    }
}
