/*
 * Base for deep-link payment results: subclasses build their URI on uriBuilder, and the companion
 * reads the code parameter to decide how a returned URI is parsed.
 */
package br.com.calnolio.selvetix.paymentapp.deeplink.model

import android.net.Uri

/**
 * Parent class for payment results.
 * Used to parse [Uri].
 */
abstract class PaymentResult(
    open val code: Int = 0
) {

    protected fun uriBuilder(scheme: String): Uri.Builder {
        return Uri.parse(scheme.plus(DEEP_LINK_HOST))
            .buildUpon()
            .appendQueryParameter("code", code.toString())
    }

    abstract fun toUri(scheme: String): Uri

    companion object {
        const val DEEP_LINK_CODE = "code"
        private const val DEEP_LINK_HOST = "://pay-response"

        /**
         * @throws IllegalArgumentException if can't convert [Uri] to valid payment result.
         */
        fun fromUri(uri: Uri): PaymentResponse {
            // A missing code throws here; a non-numeric one makes toInt throw
            // NumberFormatException, itself an IllegalArgumentException.
            val code = uri.getQueryParameter(DEEP_LINK_CODE)?.toInt()
                ?: throw IllegalArgumentException()
            // Code 0 is parsed as a PaymentResponse; any other value goes to PaymentError.
            return if (code != 0) {
                PaymentError.fromUri(uri).toException()
            } else {
                PaymentResponse.fromUri(uri)
            }
        }
    }
}
