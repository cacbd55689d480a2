/*
 * Builds an authorization from a stored transaction. A null authorization code becomes empty, and
 * the date and time strings are merged into one Date.
 */
package stone.utils.datacontainermapper

import br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization
import stone.database.transaction.TransactionObject

fun TransactionObject.toAuthorization() = Authorization(
    idFromBase.toLong(),
    acquirerTransactionKey,
    amount,
    authorizationCode ?: "",
    dateTime = dateStringToDate(date, time)
)
