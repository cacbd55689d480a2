package br.com.calnolio.selvetix.datacontainer.api.reversal

import java.util.Date

/**
 * Representation of Reversal Required
 *
 * Contains the data necessary to perform Reversal procedure.
 *
 * @param transactionId transaction ID.
 * @param reason reason for the Reversal Required.
 * @param dateTime date and time of the requirement.
 * @param reasonCode code of the reason for the Reversal Required.
 */
data class ReversalRequired(val transactionId: Long,
                            val reason: String,
                            val dateTime: Date,
                            val reasonCode: Int)
