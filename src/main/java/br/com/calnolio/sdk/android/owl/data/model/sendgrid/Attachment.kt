package br.com.calnolio.sdk.android.owl.data.model.sendgrid

import com.google.gson.annotations.SerializedName

/**
 * Inline email attachment for Gson; defaults describe a PNG, and contentId is written as
 * content_id.
 */
data class Attachment(
    val content: String,
    val type: String = "image/png",
    val filename: String = "image.png",
    val disposition: String = "inline",
    @SerializedName("content_id")
    val contentId: String = "signature-receipt"
)
