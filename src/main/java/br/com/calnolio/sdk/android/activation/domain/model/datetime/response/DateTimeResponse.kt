/*
 * Gson model of a JSON envelope with the keys "Data", "Success" and "MessageList"; the date-time
 * text sits inside data.
 */
package br.com.calnolio.sdk.android.activation.domain.model.datetime.response

import com.google.gson.annotations.SerializedName

internal data class DateTimeResponse(
    @SerializedName("Data")
    val data: Data,
    @SerializedName("Success")
    val success: Boolean,
    @SerializedName("MessageList")
    val messageList: List<String>,
)
