/*
 * Asks the release server for the latest versions available to a terminal. It serialises a
 * VersionVerificationRequest with Gson, posts it through NetworkConnector, parses the JSON reply
 * into VersionVerificationResponse and reduces it to a VersionVerification. It throws if the
 * server reports failure, and it yields empty strings for any version the reply leaves out.
 */
package stone.repository.remote.version

import android.accounts.NetworkErrorException
import com.google.gson.Gson
import java.io.IOException
import stone.network.NetworkConnector
import stone.repository.domain.version.VersionVerification
import stone.repository.remote.version.pdm.VersionVerificationRequest
import stone.repository.remote.version.pdm.VersionVerificationResponse
import stone.repository.remote.version.pdm.getBackupVersion
import stone.repository.remote.version.pdm.getNewVersion

class RemoteVersionRepository {

    private val gson = Gson()
    private val PDM_URL: String = "null"

    @Throws(NetworkErrorException::class, IOException::class)
    fun checkCurrentVersion(currentVersion: String, serialNumber: String, stoneCode: String, terminalModel: String): VersionVerification {
        val body = VersionVerificationRequest(serialNumber, stoneCode, terminalModel, currentVersion)
        val response = NetworkConnector.post("$PDM_URL/GetLatestReleases",
                gson.toJson(body),
                NetworkConnector.MediaTypes.JSON)
        val versionVerificationResponse = gson.fromJson(response, VersionVerificationResponse::class.java)
        // A reply that parses but has Success false or missing (it defaults to false) is turned
        // into NetworkErrorException.
        if (!versionVerificationResponse.success) {
            throw NetworkErrorException("Connection Error")
        }
        // Backup version becomes requiredVersion and new version becomes recommendedVersion, in
        // constructor order.
        return VersionVerification(
                versionVerificationResponse.getBackupVersion(),
                versionVerificationResponse.getNewVersion())
    }
}
