package br.com.calnolio.selvetix.paymentapp.deeplink.model

import android.net.Uri

data class WalletData(
    val accountId: String? = null,
    val customerWalletProviderId: String? = null,
) {

    /**
     * Both parameters are appended even when null, unlike the null checks in PaymentResponse.
     */
    fun appendQueryParameter(uriBuilder: Uri.Builder): Uri.Builder {
        return uriBuilder.apply {
            appendQueryParameter(ACCOUNT_ID, accountId)
            appendQueryParameter(CUSTOMER_WALLET_PROVIDER_ID, customerWalletProviderId)
        }
    }

    companion object {
        private const val ACCOUNT_ID = "account_id"
        private const val CUSTOMER_WALLET_PROVIDER_ID = "customer_wallet_provider_id"

        /**
         * A missing parameter becomes a null field, so this never throws.
         */
        fun fromUri(uri: Uri): WalletData {
            return WalletData(
                accountId = uri.getQueryParameter(ACCOUNT_ID),
                customerWalletProviderId = uri.getQueryParameter(
                    CUSTOMER_WALLET_PROVIDER_ID
                ),
            )
        }
    }
}
