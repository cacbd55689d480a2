/*
 * Builds a cancellation from the transaction's acquirer key and amount, with its date and time
 * parsed into one Date.
 */
package stone.utils.datacontainermapper

import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation
import stone.database.transaction.TransactionObject

internal fun TransactionObject.toCancellation(): Cancellation = Cancellation(
    acquirerTransactionKey,
    amount,
    dateTime = dateStringToDate(date, time)
)
