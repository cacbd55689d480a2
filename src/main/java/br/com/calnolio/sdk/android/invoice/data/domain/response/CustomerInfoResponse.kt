/*
 * Models customer data read from JSON, where the account holder name and number may be absent but
 * the wallet provider name and id are declared non-null.
 */
package br.com.calnolio.sdk.android.invoice.data.domain.response

import com.google.gson.annotations.SerializedName

data class CustomerInfoResponse(
    @SerializedName("accountholder_name")
    val accountholderName: String?,

    @SerializedName("accountholder_number")
    val accountholderNumber: String?,

    @SerializedName("wallet_provider_name")
    val walletProviderName: String,

    @SerializedName("wallet_provider_id")
    val walletProviderId: String
)
