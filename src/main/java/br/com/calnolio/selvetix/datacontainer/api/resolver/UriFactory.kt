package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.net.Uri

class UriFactory(
    private val applicationId: String,
    private val packageManager: PackageManager
) {

    /**
     * The path is appended as already encoded, so its slashes and escapes are kept rather than
     * encoded again.
     */
    fun create(resourcePath: String): Uri =
        Uri.parse(CONTENT_URI)
            .buildUpon()
            .authority(generateDataContainerProviderAuthority(applicationId))
            .appendEncodedPath(resourcePath)
            .build()

    /**
     * Scheme, authority and path are joined as one string before parsing, so the path is used
     * exactly as written.
     */
    fun parseUri(resourcePath: String): Uri =
        Uri.parse("$CONTENT_URI${generateDataContainerProviderAuthority(applicationId)}/$resourcePath")

    // Uses the Data Container service's provider when it is installed, otherwise the host application's own.
    private fun generateDataContainerProviderAuthority(applicationId: String) =
        if (packageManager.isDataContainerServiceInstalled()) DATA_CONTAINER_AUTHORITY else applicationId

    companion object {

        const val CONTENT_URI = "content://"
        const val DATA_CONTAINER_AUTHORITY = "br.com.calnolio.selvetix.datacontainer"

        const val DATA_CONTAINER_APPLICATION_ID =
            "br.com.calnolio.selvetix.datacontainer"
    }
}
