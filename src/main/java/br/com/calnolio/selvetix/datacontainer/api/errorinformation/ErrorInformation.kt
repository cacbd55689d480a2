/*
 * Holds one stored error record: its code, transaction id, message and timestamp.
 */
package br.com.calnolio.selvetix.datacontainer.api.errorinformation

import java.util.Date

data class ErrorInformation(val code: String, val transactionId: Long, val message: String, val dateTime: Date)
