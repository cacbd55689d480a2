/*
 * Gson model holding the "DateTime" text from the response's inner object.
 */
package br.com.calnolio.sdk.android.activation.domain.model.datetime.response

import com.google.gson.annotations.SerializedName

internal data class Data(
    @SerializedName("DateTime")
    val dateTime: String
)
