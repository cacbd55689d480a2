/*
 * Error variant of PaymentResult, carried as URI query parameters: fromUri reads code and message,
 * toUri adds the message to the builder from uriBuilder, and toException throws a
 * PaymentException.
 */
package br.com.calnolio.selvetix.paymentapp.deeplink.model

import android.net.Uri

import br.com.calnolio.selvetix.paymentapp.deeplink.exception.PaymentException

/**
 * Payment Error response
 * [code] Error code
 * [message] Error message
 */
data class PaymentError(override val code: Int, val message: String) : PaymentResult() {

    companion object {
        const val DEEP_LINK_ERROR_MESSAGE = "message"

        /**
         * A missing code fails requireNotNull and a non-numeric one fails toInt; a missing message
         * becomes an empty string.
         */
        fun fromUri(uri: Uri): PaymentError = PaymentError(
            code = requireNotNull(uri.getQueryParameter("code")).toInt(),
            message = uri.getQueryParameter(DEEP_LINK_ERROR_MESSAGE) ?: ""
        )
    }

    override fun toUri(scheme: String): Uri {
        return uriBuilder(scheme).apply {
            appendQueryParameter(DEEP_LINK_ERROR_MESSAGE, message)
        }.build()
    }

    fun toException(): Nothing = throw PaymentException(this)
}
