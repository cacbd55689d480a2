/*
 * Holds the table names, resource paths and column names for the two probe tables. Each column
 * name carries its table's prefix, so columns of the two tables stay distinct.
 */
package br.com.calnolio.selvetix.datacontainer.api.probe

import android.provider.BaseColumns

object ProbeContract {

    object ProbeRequired : BaseColumns {
        private const val PREFIX = "probe_required_"

        const val TABLE_NAME = "probe_requirements"
        const val RESOURCE_PATH = "probeRequired/"
        const val ID = "${PREFIX}id"
        const val TRANSACTION_ID = "${PREFIX}transaction_id"
        const val REASON = "${PREFIX}reason"
        const val REASON_CODE = "${PREFIX}reason_code"
        const val DATE_TIME = "${PREFIX}date_time"

        /**
         * Any cursor built with this projection has its columns in this order, with REASON_CODE
         * last, after DATE_TIME.
         */
        val columnsProjection = arrayOf(ID, TRANSACTION_ID, REASON, DATE_TIME, REASON_CODE)
    }

    object ProbeRequest : BaseColumns {
        private const val PREFIX = "probe_request_"

        const val TABLE_NAME = "probe_requests"
        const val RESOURCE_PATH = "probeRequest/"
        const val ID = "${PREFIX}id"
        const val TRANSACTION_ID = "${PREFIX}transaction_id"
        const val DATE_TIME = "${PREFIX}date_time"
        const val STATUS = "${PREFIX}status"

        val columnsProjection = arrayOf(ID, TRANSACTION_ID, DATE_TIME, STATUS)
    }

}
