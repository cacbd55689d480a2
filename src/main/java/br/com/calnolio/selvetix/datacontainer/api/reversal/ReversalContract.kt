/*
 * Names the two reversal tables, their resource paths and their columns, shared by the resolver's
 * filters and by the mappers that read and write rows. Each column name carries its table's
 * prefix, so both tables can have a transaction ID column under distinct names.
 */
package br.com.calnolio.selvetix.datacontainer.api.reversal

import android.provider.BaseColumns

object ReversalContract {

    object ReversalRequired : BaseColumns {

        private const val PREFIX = "reversal_required_"

        /**
         * These are const values and are inlined, so referring to them here before their
         * declarations is valid; the resolver's queries use this as the projection.
         */
        val columnsProjection = arrayOf(ID, TRANSACTION_ID, REASON, DATE_TIME, REASON_CODE)

        const val TABLE_NAME = "reversal_requirements"

        const val RESOURCE_PATH = "reversalRequired/"

        /**
         * With the prefix, for example, ID becomes reversal_required_id.
         */
        const val ID = "${PREFIX}id"
        const val TRANSACTION_ID = "${PREFIX}transaction_id"
        const val REASON = "${PREFIX}reason"
        const val DATE_TIME = "${PREFIX}date_time"
        const val REASON_CODE = "${PREFIX}reason_code"
    }

    object ReversalRequest : BaseColumns {

        private const val PREFIX = "reversal_request_"

        /**
         * Read by getReversalRequests as its projection, so the query mapper's columns must all
         * appear here.
         */
        val columnsProjection = arrayOf(ID, TRANSACTION_ID, DATE_TIME, STATUS)

        const val TABLE_NAME = "reversal_requests"

        const val RESOURCE_PATH = "reversalRequest/"

        const val ID = "${PREFIX}id"
        const val TRANSACTION_ID = "${PREFIX}transaction_id"
        const val DATE_TIME = "${PREFIX}date_time"
        const val STATUS = "${PREFIX}status"
    }
}
