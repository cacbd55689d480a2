/*
 * Gson fills this date-time reply from the JSON keys Data, Success and MessageList; data and
 * messageList are nullable.
 */
package br.com.calnolio.selvetix.settings.service.domain.model.response

import com.google.gson.annotations.SerializedName

data class DateTimeResponse(
    @SerializedName("Data")
    val data: DateTimeResponseData?,
    @SerializedName("Success")
    val success: Boolean,
    @SerializedName("MessageList")
    val messageList: List<ResponseMessage>?
)
