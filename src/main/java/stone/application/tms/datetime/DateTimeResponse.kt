/*
 * Gson model whose Data, Success and MessageList JSON keys map to these properties.
 */
package stone.application.tms.datetime

import com.google.gson.annotations.SerializedName

data class DateTimeResponse(
    @SerializedName("Data")
    val data: Data,
    @SerializedName("Success")
    val success: Boolean,
    @SerializedName("MessageList")
    val messageList: List<String>
)
