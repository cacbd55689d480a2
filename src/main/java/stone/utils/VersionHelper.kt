/*
 * Decides whether the local SDK version meets the required and recommended versions, fetching both
 * from a remote repository at most about once a day and caching them through CacheHelperContract.
 * All of this work happens in the constructor, which either calls the repository and stores the
 * result or reads the cached strings, so it can throw network or I/O errors. Afterwards, the check
 * and message methods only read the two fields, comparing versions as major, minor and patch
 * numbers.
 */
package stone.utils

import android.accounts.NetworkErrorException
import java.io.IOException
import stone.repository.remote.version.RemoteVersionRepository
import stone.user.UserModel

class VersionHelper @Throws(NetworkErrorException::class, IOException::class) constructor(private val userModel: UserModel, private val localVersion: String, private val cacheHelper: CacheHelperContract, private val remoteVersionRepository: RemoteVersionRepository) {

    private val DAY_IN_SECONDS = 3600 * 24
    private val HALF_DAY_IN_SECONDS = 3600 * 12
    /**
     * Set on every path through init, before any public method can run.
     */
    private lateinit var requiredVersionPdm: String
    private lateinit var recommendedVersionPdm: String

    init{
        // The cache saves happen only after getVersionsOnPDM returns; if it throws, the
        // constructor fails with the new timestamp already stored but without writing the versions
        // or the success flag.
        if(sessionIsExpired()){
            getVersionsOnPDM()
            cacheHelper.save(CacheHelper.KEY_REQUEST_SUCCEEDED, true)
            cacheHelper.save(CacheHelper.KEY_RECOMMENDED_VERSION, recommendedVersionPdm)
            cacheHelper.save(CacheHelper.KEY_REQUIRED_VERSION, requiredVersionPdm)
        }
        else{
            recommendedVersionPdm = cacheHelper.readString(CacheHelper.KEY_RECOMMENDED_VERSION)
            requiredVersionPdm = cacheHelper.readString(CacheHelper.KEY_REQUIRED_VERSION)
        }
    }

    fun isRecommendedVersion(): Boolean{
        return isVersionUpdated(recommendedVersionPdm)
    }

    fun isRequiredVersion(): Boolean{
        return isVersionUpdated(requiredVersionPdm)
    }

    private fun sessionIsExpired(): Boolean{
        val lastRequestTimestamp = cacheHelper.readLong(CacheHelper.KEY_TIMESTAMP)
        val currentTimestamp = System.currentTimeMillis() / 1000

        // Timestamps are epoch seconds, and with nothing stored readLong gives -1, so the first
        // check is expired. Example: 50,000 s after the last request a full day has not passed, so
        // the check expires only if the success flag is false, since 50,000 > 43,200.
        return if(currentTimestamp > lastRequestTimestamp + DAY_IN_SECONDS){
            true
        } else !cacheHelper.readBoolean(CacheHelper.KEY_REQUEST_SUCCEEDED)
                && currentTimestamp > lastRequestTimestamp + HALF_DAY_IN_SECONDS
    }

    private fun getVersionsOnPDM(){
        val stoneCode = userModel.getStoneCode()

        // Saved before the remote call, so the timestamp records the attempt rather than its
        // success.
        saveRequestTimestamp()

        val versionObjectResponse =
            remoteVersionRepository.checkCurrentVersion(
                currentVersion = localVersion,
                serialNumber = Stone.getSelveTixDevice().selveTixSerialNumber,
                stoneCode = stoneCode,
                terminalModel = android.os.Build.MODEL,
            )

        requiredVersionPdm = versionObjectResponse.requiredVersion
        recommendedVersionPdm = versionObjectResponse.recommendedVersion
    }

    private fun saveRequestTimestamp(){
        val lastRequestTimestamp = System.currentTimeMillis() / 1000
        cacheHelper.save(CacheHelper.KEY_TIMESTAMP, lastRequestTimestamp)
    }

    private fun isVersionUpdated(compareVersion: String): Boolean{
        val localVersion = versionParse(localVersion)
        val recommendedVersion = versionParse(compareVersion)

        // Example: local 2.5.0 against 2.4.9 passes on minor; 2.3.1 against 2.4.0 fails every
        // branch because minor 3 < 4, even though patch 1 ≥ 0.
        if(localVersion.major > recommendedVersion.major){
            return true
        }
        else if(localVersion.major >= recommendedVersion.major && localVersion.minor > recommendedVersion.minor){
            return true
        }
        else if(localVersion.major >= recommendedVersion.major && localVersion.minor >= recommendedVersion.minor
            && localVersion.patch >= recommendedVersion.patch){
            return true
        }

        return false

    }

    private fun versionParse(version: String): Version{
        val parsedVersion = Version()

        // "1.2.3-beta" gives 1, 2 and 3 with preRelease "beta"; isVersionUpdated never compares
        // preRelease.
        if(version.contains("-")){
            val parts = version.split("-").first().split(".")
            parsedVersion.preRelease = version.split("-").last()
            parsedVersion.major = parts[0].toInt()
            parsedVersion.minor = parts[1].toInt()
            parsedVersion.patch = parts[2].toInt()
        }
        else if(version.contains(".")){
            val parts = version.split(".")
            if(parts.size >= 3){
                parsedVersion.major = parts[0].toInt()
                parsedVersion.minor = parts[1].toInt()
                parsedVersion.patch = parts[2].toInt()
            }
            else if(parts.size == 2){
                parsedVersion.major = parts[0].toInt()
                parsedVersion.minor = parts[1].toInt()
            }
            else if(parts.size == 1){
                parsedVersion.major = parts[0].toInt()
            }
        }
        else{
            // Text with neither a dot nor a hyphen is read as a bare major number, or as 0 when it
            // is not numeric.
            parsedVersion.major = version.toIntOrNull() ?: 0

        }

        return parsedVersion
    }

    fun getOutdatedErrorMessage(): String{
        // Both messages embed the local, required and recommended versions and differ only in
        // their first line.
        return "Your SDK version is below the minimum required, update to the newest available.\n" + "Your version: $localVersion\n" + "Required : $requiredVersionPdm\n" + "Recommended : $recommendedVersionPdm"
    }

    fun getOutdatedWarningMessage(): String{
        return "Your SDK is outdated, there is a new version available.\n" + "Your version: $localVersion\n" + "Required : $requiredVersionPdm\n" + "Recommended : $recommendedVersionPdm"
    }

    fun getRecommendedVersion(): String{
        return recommendedVersionPdm}

    fun getRequiredVersion(): String{
        return requiredVersionPdm}

    class Version {
        var major = 0
        var minor = 0
        var patch: Int = 0
        var preRelease: String? = null
    }

}
