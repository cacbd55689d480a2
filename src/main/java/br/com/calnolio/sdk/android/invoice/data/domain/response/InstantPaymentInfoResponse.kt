/*
 * Gson model for the instant payment block of a receipt, mapping snake_case keys to properties.
 */
package br.com.calnolio.sdk.android.invoice.data.domain.response

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The defaults for refusedAt, approvedAt and fee apply only when Kotlin code calls this
 * constructor.
 */
data class InstantPaymentInfoResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("refused_at") val refusedAt: Date? = null,
    @SerializedName("approved_at") val approvedAt: Date? = null,
    @SerializedName("created_at") val createdAt: Date,
    @SerializedName("account_id") val accountId: String,
    @SerializedName("amount") val amount: Long,
    @SerializedName("fee") val fee: Int = 0
)
