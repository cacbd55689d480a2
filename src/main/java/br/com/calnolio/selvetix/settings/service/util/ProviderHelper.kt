/*
 * Answers content-provider style requests from a URI path: the first segment picks the request
 * type and the last segment is the key. Generic reads come from the remote source and Preferences
 * reads from the local one. Any other type merges both. Writes, updates and deletes touch only the
 * local source.
 */
package br.com.calnolio.selvetix.settings.service.util

import android.content.ContentValues
import android.net.Uri
import br.com.calnolio.selvetix.datacontainer.api.resolver.toMap
import br.com.calnolio.selvetix.settings.service.data.LocalTerminalSettingsDataSource
import br.com.calnolio.selvetix.settings.service.data.RemoteTerminalSettingsDataSource

class ProviderHelper(
    private val uriPath: String? = null,
    private val remoteTerminalSettingsDataSource: RemoteTerminalSettingsDataSource,
    private val localTerminalSettingsDataSource: LocalTerminalSettingsDataSource
) {

    fun getValueFromDataSource(): String {
        // "/Preferences/volume" splits to ["", "Preferences", "volume"], and dropping the first
        // entry leaves the type and then the key. A null uriPath makes everything here null.
        val typeOfRequest = uriPath?.split("/")?.drop(IGNORE_FIRST_SLASH)
        val keyType = typeOfRequest?.first()
        // A path with a single segment carries no key
        val keyOriginal = typeOfRequest?.last().takeIf { it != keyType }.orEmpty()

        // A null or unknown type falls through to the feature-flag merge. A null result becomes an
        // empty string.
        return when (keyType) {
            GENERIC_REQUEST -> {
                handleGenericRequest(keyOriginal)
            }
            PREFERENCES_REQUEST ->{
                handlePreferencesRequest(keyOriginal)
            }
            else -> {
                handleFeatureFlagRequest(keyOriginal)
            }
        }.orEmpty()
    }

    fun getType(): String {
        val typeOfRequest = uriPath?.split("/")?.drop(IGNORE_FIRST_SLASH)
        val keyType = typeOfRequest?.first()
        return keyType.orEmpty()
    }

    fun getValues(): Map<String, String?>{
        val typeOfRequest = uriPath?.split("/")?.drop(IGNORE_FIRST_SLASH)
        // The last segment is used even when it is the type itself. A null path gives an empty
        // map.
        val keyOriginal = typeOfRequest?.last() ?: return emptyMap()
        return mapOf(
            REMOTE_VALUE to remoteTerminalSettingsDataSource.get(keyOriginal),
            LOCAL_VALUE to localTerminalSettingsDataSource.get(keyOriginal)
        )
    }

    // The local value overrides the remote flag when the remote one is missing or enabled
    private fun handleFeatureFlagRequest(key: String): String? {
        val remoteValue = remoteTerminalSettingsDataSource.get(key)
        val localValue = localTerminalSettingsDataSource.get(key)

        // Remote "true" with local "false" gives "false". Remote "false" gives "false" whatever
        // local holds. Remote "true" with no local value gives "true". No remote value gives the
        // local one, which may be null.
        return if (remoteValue == null || (remoteValue.toBoolean() && (localValue != null))){
            localValue
        } else {
            remoteValue
        }
    }

    private fun handleGenericRequest(key: String): String? {
        return remoteTerminalSettingsDataSource.get(key)
    }

    private fun handlePreferencesRequest(key: String): String? {
        return localTerminalSettingsDataSource.get(key)
    }

    /**
     * Only Preferences paths are written. Other types return null without touching either source.
     */
    fun setValuesDatabaseLocal(contentValues: ContentValues): Uri? {
        val typeOfRequest = uriPath?.split("/")?.drop(IGNORE_FIRST_SLASH)
        val keyType = typeOfRequest?.first()
        return if (keyType == PREFERENCES_REQUEST) {
            savePreferences(contentValues)
        } else {
            null
        }
    }

    private fun savePreferences(contentValues: ContentValues): Uri {
        // An exception stops the loop, so entries already written stay saved. The exception
        // message goes into the failure Uri.
        return try {
            contentValues.toMap().forEach {
                localTerminalSettingsDataSource.set(it.key, it.value.toString())
            }
            Uri.parse("insert/success")
        } catch (e: Exception) {
            Uri.parse("insert/failed&message=${e.message}")
        }
    }

    /**
     * The whole array goes to the local delete. Only a null array counts as failure.
     */
    fun deleteValuesFromDatabaseLocal(selectionArgs: Array<out String>?): Int {
        return if (selectionArgs != null){
            localTerminalSettingsDataSource.delete(selectionArgs)
            SUCCESS
        } else {
            FAILED
        }
    }

    fun updateValuesDatabaseLocal(values: ContentValues): Int {
        val savePreferences = savePreferences(values)
        // No type check is made here. "insert/success" ends in "success" and gives 0, while the
        // failure Uri ends in "failed&message=…" and gives -1.
        return if(savePreferences.pathSegments.last() == "success"){
            SUCCESS
        }else{
            FAILED
        }
    }

    companion object {
        const val GENERIC_REQUEST = "Generic"
        const val PREFERENCES_REQUEST = "Preferences"
        const val FEATURE_FLAG_REQUEST = "FeatureFlag"

        private const val SUCCESS = 0
        private const val FAILED = -1
        /**
         * Skips the empty segment produced by the leading slash.
         */
        private const val IGNORE_FIRST_SLASH = 1
    }

}
