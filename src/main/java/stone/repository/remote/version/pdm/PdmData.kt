/*
 * Gson model for the reply's Data object. Any key the server omits leaves its property null.
 */
package stone.repository.remote.version.pdm

import com.google.gson.annotations.SerializedName

class PdmData {
    @SerializedName("BackupVersion")
    var backupVersion: PdmBackupVersion? = null

    @SerializedName("NewVersion")
    var newVersion: PdmNewVersion? = null

    @SerializedName("RollbackToBackupVersion")
    var rollbackToBackupVersion: Boolean? = null
}
