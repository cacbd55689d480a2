/*
 * Carries two optional wallet fields through the payment deep link. appendQueryParameter adds them
 * onto a builder that PaymentResponse.toUri passes in, and fromUri reads them back.
 */
package br.com.calnolio.selvetix.paymentapp.deeplink.model

import android.net.Uri

data class WalletData(
    val accountId: String? = null,
    val customerWalletProviderId: String? = null,
) {

    /**
     * Each parameter is appended only when it is not null, like the null checks in PaymentResponse.
     */
    fun appendQueryParameter(uriBuilder: Uri.Builder): Uri.Builder {
        // apply changes and returns the caller's own builder, so either reference can be used
        // afterwards.
        return uriBuilder.apply {
            accountId?.let { appendQueryParameter(ACCOUNT_ID, it) }
            customerWalletProviderId?.let { appendQueryParameter(CUSTOMER_WALLET_PROVIDER_ID, it) }
        }
    }

    companion object {
        private const val ACCOUNT_ID = "account_id"
        private const val CUSTOMER_WALLET_PROVIDER_ID = "customer_wallet_provider_id"

        fun fromUri(uri: Uri): WalletData {
            // Always returns an object, never null, with null fields for absent parameters.
            return WalletData(
                accountId = uri.getQueryParameter(ACCOUNT_ID),
                customerWalletProviderId = uri.getQueryParameter(
                    CUSTOMER_WALLET_PROVIDER_ID
                ),
            )
        }
    }
}
