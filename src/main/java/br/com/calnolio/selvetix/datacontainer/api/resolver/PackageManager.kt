/*
 * Wraps Android's package manager to detect the Data Container service package and read its
 * version name.
 */
package br.com.calnolio.selvetix.datacontainer.api.resolver

class PackageManager(private val androidPackageManager: android.content.pm.PackageManager) {

    fun isDataContainerServiceInstalled() = try {
        // A missing package throws NameNotFoundException, which gives false.
        androidPackageManager.getPackageInfo(
            UriFactory.DATA_CONTAINER_APPLICATION_ID,
            android.content.pm.PackageManager.GET_META_DATA
        ).packageName == UriFactory.DATA_CONTAINER_APPLICATION_ID
    } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
        false
    }

    fun getDataContainerVersion(): String {
        return try {
            // If the package is absent, a fixed version string is returned instead of throwing.
            androidPackageManager.getPackageInfo(
                UriFactory.DATA_CONTAINER_APPLICATION_ID,
                android.content.pm.PackageManager.GET_META_DATA
            ).versionName
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            "4.0.1"
        }
    }
}
