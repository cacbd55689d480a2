/*
 * Maps a transaction status to the cancellation reason to report and to whether it counts as a
 * transaction error.
 */
package stone.utils.extensions

import stone.application.enums.CancellationReasonEnum
import stone.application.enums.TransactionStatusEnum

val TransactionStatusEnum.cancellationReason: CancellationReasonEnum?
    get() = when (this) {
        TransactionStatusEnum.TECHNICAL_ERROR -> CancellationReasonEnum.SUSPECTED_MALFUNCTION
        TransactionStatusEnum.APPROVED -> CancellationReasonEnum.CUSTOMER_CANCELLATION
        else -> null
    }

/**
 * True only for PENDING_REVERSAL and WITH_ERROR.
 */
val TransactionStatusEnum.isTransactionError: Boolean
    get() =
        this == TransactionStatusEnum.PENDING_REVERSAL ||
                this == TransactionStatusEnum.WITH_ERROR
