/*
 * Builds the reversal messages the same way the probe mapping does. ReversalRequired gives the
 * transaction's status name as its reason with UNKNOWN_REASON, and ReversalRequest is SUCCESS only
 * for REVERSED status. Both take the Long id and the combined date and time from the transaction.
 */
package stone.utils.datacontainermapper

import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequest
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequired
import stone.application.enums.TransactionStatusEnum
import stone.database.transaction.TransactionObject

/**
 * This single code is sent in every ReversalRequired and ProbeRequired, because no specific cause
 * is derived from the transaction.
 */
const val UNKNOWN_REASON = 4001

fun TransactionObject.toReversalRequired(): ReversalRequired  =
    ReversalRequired(
        transactionId = this.idFromBase.toLong(),
        reason = this.transactionStatus.name,
        dateTime = dateStringToDate(this.date, this.time),
        reasonCode = UNKNOWN_REASON,
    )

fun TransactionObject.toReversalRequest(): ReversalRequest  {
    // Every status other than REVERSED is reported as ERROR.
    val status = if (this.transactionStatus == TransactionStatusEnum.REVERSED)
                     ReversalRequest.Status.SUCCESS
                 else
                     ReversalRequest.Status.ERROR

    return ReversalRequest(
        transactionId = this.idFromBase.toLong(),
        status = status,
        dateTime = dateStringToDate(this.date, this.time)
    )
}
