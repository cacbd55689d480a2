/*
 * Names the table, the resource path and the prefixed column names for error records.
 * columnsProjection lists the five columns that reads request.
 */
package br.com.calnolio.selvetix.datacontainer.api.errorinformation

import android.provider.BaseColumns

object ErrorInformationContract {
    const val PREFIX = "error_information_"
    /**
     * Extends BaseColumns but defines its own prefixed ID column, error_information_id, rather
     * than using _ID.
     */
    object ErrorInformation: BaseColumns {
        const val ID = PREFIX + "id"
        const val CODE = PREFIX + "code"
        const val TRANSACTION_ID = PREFIX + "transaction_id"
        const val MESSAGE = PREFIX + "message"
        const val DATE_TIME = PREFIX + "date_time"
        const val RESOURCE_PATH = "errorInformation/"
        const val TABLE_NAME = "error_informations"

        val columnsProjection = arrayOf(ID, CODE, TRANSACTION_ID, MESSAGE, DATE_TIME)
    }
}
