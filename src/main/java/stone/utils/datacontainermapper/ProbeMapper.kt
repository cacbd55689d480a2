/*
 * Builds probe messages for the data container from a stored TransactionObject. ProbeRequired
 * carries the status name as its reason, together with the fixed UNKNOWN_REASON code. ProbeRequest
 * reports SUCCESS only when the transaction is REVERSED. Both messages convert idFromBase to Long
 * and combine the date and time through dateStringToDate.
 */
package stone.utils.datacontainermapper

import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequest
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequired
import stone.application.enums.TransactionStatusEnum
import stone.database.transaction.TransactionObject

fun TransactionObject.toProbeRequired(): ProbeRequired {
    return ProbeRequired(
        transactionId = this.idFromBase.toLong(),
        reason = this.transactionStatus.name,
        dateTime = dateStringToDate(this.date, this.time),
        reasonCode = UNKNOWN_REASON
    )
}

fun TransactionObject.toProbeRequest(): ProbeRequest {
    // Every status other than REVERSED maps to ERROR.
    val status = if (this.transactionStatus == TransactionStatusEnum.REVERSED)
                     ProbeRequest.Status.SUCCESS
                 else
                     ProbeRequest.Status.ERROR

    return ProbeRequest(
        transactionId = this.idFromBase.toLong(),
        status = status,
        dateTime = dateStringToDate(this.date, this.time)
    )
}
