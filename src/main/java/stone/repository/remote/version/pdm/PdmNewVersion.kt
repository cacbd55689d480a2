/*
 * Adds the install-after-idle time to the shared PdmVersion fields.
 */
package stone.repository.remote.version.pdm

import com.google.gson.annotations.SerializedName

class PdmNewVersion : PdmVersion() {

    @SerializedName("TimeToInstallAfterIdle")
    var timeToInstallAfterIdle: Int? = null
}
