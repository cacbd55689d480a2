/*
 * Names the capture-request table, its provider resource paths and its columns, each column name
 * built on one shared prefix.
 */
package br.com.calnolio.selvetix.datacontainer.api.capture

import android.provider.BaseColumns

object CaptureContract {
    object CaptureRequest : BaseColumns {

        private const val PREFIX = "capture_request_"

        const val TABLE_NAME = "capture_requests"

        const val RESOURCE_PATH = "captureRequest/"
        const val RESOURCE_PATH_PENDING_CAPTURES = "captureRequest/pending/"

        /**
         * Becomes capture_request_id; the pending-captures mapper reads a plain transaction_id
         * column instead.
         */
        const val ID = PREFIX + "id"

        const val TRANSACTION_ID = PREFIX + "transaction_id"
        const val ICC_RELATED_DATA = PREFIX + "icc_related_data"

        val columnsProjection = arrayOf(
            ID,
            TRANSACTION_ID,
            ICC_RELATED_DATA
        )
    }
}
