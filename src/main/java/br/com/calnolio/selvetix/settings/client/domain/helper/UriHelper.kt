package br.com.calnolio.selvetix.settings.client.domain.helper

import android.net.Uri

/**
 * This class helps to create a URI for each data type that will be requested.
 */
class UriHelper {

    fun createUri(resourcePath: String = "", type: String = GENERIC): Uri =
        "$type/$resourcePath".let { pathSegment ->
            Uri.parse(CONTENT_URI)
                .buildUpon()
                .authority(GENERIC_SETTINGS_AUTHORITY)
                .appendEncodedPath(pathSegment)
                .build()
        }

    companion object {
        // Types of data that can be requested, used as the first path segment
        const val GENERIC = "Generic"
        const val PREFERENCES = "Preferences"
        const val FEATURE_FLAG = "FeatureFlag"
        private const val CONTENT_URI = "content://"
        private const val SETTINGS_APPLICATION_ID = "br.com.calnolio.selvetix.settingsapp"
        private const val GENERIC_AUTHORITY_PATH = "service.terminal.settings"
        /**
         * Every type shares this single authority; only the first path segment tells them apart.
         */
        private const val GENERIC_SETTINGS_AUTHORITY =
            "$SETTINGS_APPLICATION_ID.$GENERIC_AUTHORITY_PATH"
    }
}
