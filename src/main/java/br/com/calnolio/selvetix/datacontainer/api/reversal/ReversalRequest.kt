package br.com.calnolio.selvetix.datacontainer.api.reversal

import java.util.Date

/**
 * Representation of Reversal Request.
 *
 * Contains the data necessary to perform/track the Reversal procedure.
 *
 * @param transactionId transaction ID
 * @param status status of the reversal request
 * @param dateTime date and time of the request
 */
data class ReversalRequest(val transactionId: Long,
                           val status: Status,
                           val dateTime: Date) {

    /**
     * Stored by name, so renaming a constant breaks reading rows already saved under the old name.
     */
    enum class Status {
        SUCCESS, ERROR, BACKOFF_ERROR
    }
}
