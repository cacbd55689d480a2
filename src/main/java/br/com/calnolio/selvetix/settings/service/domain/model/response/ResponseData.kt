package br.com.calnolio.selvetix.settings.service.domain.model.response

import com.google.gson.annotations.SerializedName

/**
 * [ResponseData] model used to get terminal settings response data
 */
data class ResponseData(
    @SerializedName("Key")
    val key: String,
    @SerializedName("Value")
    val value: String,
    @SerializedName("Deleted")
    val deleted: Boolean
)
