package stone.repository.remote.version.pdm

import com.google.gson.annotations.SerializedName

/**
 * Version fields shared by the backup and the new version of a PDM answer; null when absent.
 */
open class PdmVersion {
    /**
     * Gson fills this from the JSON key "Version", with the capital V.
     */
    @SerializedName("Version")
    var version: String? = null
}
