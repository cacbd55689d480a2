/*
 * Gson model for the object under the Data key, holding the DateTime string.
 */
package stone.application.tms.datetime

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("DateTime")
    val dateTime: String
)
