package br.com.calnolio.selvetix.settings.service.domain.model.request

import com.google.gson.annotations.SerializedName

/**
 * [TerminalSettingsRequest] model used to request terminal settings
 */
data class TerminalSettingsRequest(
    @SerializedName("Organization")
    val organization: String,
    @SerializedName("AffiliationCode")
    val affiliationCode: String?,
    @SerializedName("TerminalModel")
    val terminalModel: String,
    @SerializedName("SerialNumber")
    val serialNumber: String,
    @SerializedName("StartDate")
    val startDate: String,
    @SerializedName("IncludeDeleted")
    val includeDeleted: Boolean,
)
