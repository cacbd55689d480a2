/*
 * Gson body for the version request. Under Gson's default settings, null properties are left out
 * of the JSON. So with checkCurrentVersion's arguments, getFullSource is omitted, while
 * currentBackupVersion is sent because its default is non-null.
 */
package stone.repository.remote.version.pdm

import com.google.gson.annotations.SerializedName

/**
 * The stoneCode property is sent under the JSON key AffiliationCode.
 */
class VersionVerificationRequest(@SerializedName("SerialNumber") var serialNumber: String? = null,
                                 @SerializedName("AffiliationCode") var stoneCode: String? = null,
                                 @SerializedName("TerminalModel") var terminalModel: String? = null,
                                 @SerializedName("CurrentVersion") var currentVersion: String? = null,
                                 @SerializedName("CurrentBackupVersion") var currentBackupVersion: String? = "",
                                 @SerializedName("GetFullSource") var getFullSource: String? = null)
