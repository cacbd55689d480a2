/*
 * Holds the outcome of a payment: status, amount, codes and card details, with APPROVED as the
 * default status and every other field null or false. The nested Builder lets callers set fields
 * one at a time through mutable properties, then call build, which copies them in constructor
 * order into an immutable PaymentData.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.response

import java.util.Date

data class PaymentData (
    val authTransactionStatus: AuthTransactionStatus = AuthTransactionStatus.APPROVED,
    val amount: String? = null,
    val reason: String? = null,
    val authorizationCode: String? = null,
    val iccRelatedData: String? = null,
    val accountBalance: String? = null,
    val message: String? = null,
    val acquirerTransactionKey: String? = null,
    val transactionDateTime: Date? = null,
    val isDelayedCapture: Boolean = false,
    val transactionReference: String? = null,
    val cardBrandName: String? = null,
    val qualifier: String? = null
) {

    /**
     * Mutable counterpart of PaymentData whose defaults match the data class, so an untouched
     * Builder builds a value equal to PaymentData().
     */
    class Builder {
            var authTransactionStatus: AuthTransactionStatus = AuthTransactionStatus.APPROVED
            var amount: String? = null
            var reason: String? = null
            var authorizationCode: String? = null
            var iccRelatedData: String? = null
            var accountBalance: String? = null
            var message: String? = null
            var acquirerTransactionKey: String? = null
            var transactionDateTime: Date? = null
            var isDelayedCapture = false
            var transactionReference: String? = null
            var cardBrandName: String? = null
            var qualifier: String? = null

            /**
             * Passes fields by position, so adding or reordering a constructor parameter must be
             * mirrored here, or values land in the wrong field.
             */
            fun build(): PaymentData {
                return PaymentData(
                        authTransactionStatus,
                        amount,
                        reason,
                        authorizationCode,
                        iccRelatedData,
                        accountBalance,
                        message,
                        acquirerTransactionKey,
                        transactionDateTime,
                        isDelayedCapture,
                        transactionReference,
                        cardBrandName,
                        qualifier
                )
            }
    }
}
