/*
 * Network connection types; Gson writes the three mobile ones as GPRS, 3G and 4G.
 */
package stone.providers.model.auth.payment

import com.google.gson.annotations.SerializedName

enum class ConnectionTypeEnum {
    WIFI,
    @SerializedName("GPRS")
    MOBILE_GPRS,
    @SerializedName("3G")
    MOBILE_3G,
    @SerializedName("4G")
    MOBILE_4G,
    LAN,
    NONE;

    /**
     * True only for those three mobile types.
     */
    fun isMobile(): Boolean = this == MOBILE_GPRS || this == MOBILE_3G || this == MOBILE_4G
}
