package br.com.calnolio.selvetix.settings.service.domain.model.response

import com.google.gson.annotations.SerializedName

/**
 * [TerminalSettingsResponse] model used to get terminal settings response
 */
data class TerminalSettingsResponse(
    @SerializedName("Identifier")
    val identifier: String?,
    @SerializedName("Success")
    val success: Boolean,
    @SerializedName("MessageList")
    val messageList: List<ResponseMessage>?,
    @SerializedName("Data")
    val dataList: List<ResponseData>?
)
