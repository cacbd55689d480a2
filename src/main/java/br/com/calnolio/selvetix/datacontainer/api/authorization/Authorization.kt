/*
 * Holds one saved authorization: its transaction, atk, authorized amount, code and time.
 */
package br.com.calnolio.selvetix.datacontainer.api.authorization

import java.util.Date

data class Authorization(
    val transactionId: Long,
    val atk: String,
    val amountAuthorized: String,
    val authorizationCode: String,
    val dateTime: Date
)
