/*
 * Carries the outcome of a cancellation: a status that defaults to APPROVED, plus optional
 * response fields that stay null when absent. The nested Builder lets callers set fields one at a
 * time through mutable properties and then produce an immutable instance.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model.response

import java.util.Date

data class CancellationData(
    val cancelTransactionStatus: CancelTransactionStatus = CancelTransactionStatus.APPROVED,
    val responseReason: String? = null,
    val accountBalance: String? = null,
    val transactionDateTime: Date? = null,
    val transactionReference: String? = null,
) {
    /**
     * Starts from the same defaults as the constructor, so properties left unset yield APPROVED
     * and nulls.
     */
    class Builder {
        var cancellationTransactionStatus: CancelTransactionStatus = CancelTransactionStatus.APPROVED
        var responseReason: String? = null
        var accountBalance: String? = null
        var transactionDateTime: Date? = null
        var transactionReference: String? = null

        /**
         * Reads the current property values, so reassigning builder properties afterwards does not
         * change an instance already built.
         */
        fun build() = CancellationData(
            cancelTransactionStatus = cancellationTransactionStatus,
            responseReason = responseReason,
            accountBalance = accountBalance,
            transactionDateTime = transactionDateTime,
            transactionReference = transactionReference
        )
    }
}
