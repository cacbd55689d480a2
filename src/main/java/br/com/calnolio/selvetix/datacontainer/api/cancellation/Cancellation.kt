/*
 * Plain value for one cancellation record; amount is kept as text.
 */
package br.com.calnolio.selvetix.datacontainer.api.cancellation

import java.util.Date

data class Cancellation(
    val atk: String,
    val amount: String,
    val dateTime: Date
)
