/*
 * Gson model for a receipt's merchant block, with three non-null string fields.
 */
package br.com.calnolio.sdk.android.invoice.data.domain.response

import com.google.gson.annotations.SerializedName

data class MerchantInfoResponse(
    @SerializedName("stone_code") val stoneCode: String,
    @SerializedName("name") val name: String,
    @SerializedName("city") val city: String
)
