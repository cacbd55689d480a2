package br.com.calnolio.sdk.android.auth.payment.domain.model.response

/**
 * Result of a payment call: either a success carrying its payment data
 * or an error state.
 * */
sealed class Result {

    data class Success(
        val paymentData: PaymentData
    ) : Result() {

    }

    /**
     * Unlike Success, carries no PaymentData; reason and additionalInfo are both non-null strings.
     */
    data class Error(
            val reason: String,
            val additionalInfo: String
    ) : Result()

}
