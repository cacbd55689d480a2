/*
 * Merchant block nested under "merchant" in the payment order request, mapping each property to
 * its snake_case JSON key.
 */
package br.com.calnolio.sdk.android.invoice.data.domain.request

import com.google.gson.annotations.SerializedName

/**
 * sak goes out as "sale_key" and document as "document_number". affiliationId defaults to null, so
 * callers may leave it out.
 */
internal data class MerchantInfoRequest(
    @SerializedName("sale_key")
    val sak: String,
    @SerializedName("stone_code")
    val stoneCode: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("document_number")
    val document: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("mcc")
    val mcc: String,
    @SerializedName("affiliation_id")
    val affiliationId: String? = null,
)
