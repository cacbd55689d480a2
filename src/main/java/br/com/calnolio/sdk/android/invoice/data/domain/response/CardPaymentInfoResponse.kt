/*
 * Models card payment details read from JSON by Gson, where each property takes the value found
 * under its SerializedName key.
 */
package br.com.calnolio.sdk.android.invoice.data.domain.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class CardPaymentInfoResponse(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("timestamp")
    val timestamp: Date? = null,

    @SerializedName("auth_code")
    val authCode: Long? = null,

    @SerializedName("product")
    val product: ProductResponseEnum,

    @SerializedName("brand")
    val brand: String? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("card_last_four_digits")
    val cardLastFourDigits: String
) {
    /**
     * Gson matches the product string to these constant names exactly, so any other value leaves
     * product null.
     */
    enum class ProductResponseEnum { CHCK, CRDT }
}
