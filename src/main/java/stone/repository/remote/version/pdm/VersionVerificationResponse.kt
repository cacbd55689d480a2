/*
 * Gson model for the version reply, plus helpers that read the version strings from its nested
 * data.
 */
package stone.repository.remote.version.pdm

import com.google.gson.annotations.SerializedName

/**
 * success defaults to false, so a reply without a Success key counts as a failure.
 */
class VersionVerificationResponse(@SerializedName("Data") var pdmData: PdmData? = null,
                                  @SerializedName("Success") var success: Boolean = false,
                                  @SerializedName("MessageList") var messageList: List<Any>? = null)

fun VersionVerificationResponse.getBackupVersion(): String {
    /**
     * Any null link, whether Data, BackupVersion or its version, gives an empty string instead of
     * null.
     */
    return this.pdmData?.backupVersion?.version.orEmpty()
}

fun VersionVerificationResponse.getNewVersion(): String {
    return this.pdmData?.newVersion?.version.orEmpty()
}
