/*
 * Builds the system and device metadata sent with requests. Device metadata comes from device
 * info, which is read from settings obtained through the device provider using the context. System
 * metadata is a bundle version read from the first row of a content-provider query. All three
 * values are lazy, so the provider and the content resolver are first used when the matching
 * getter is first called, and each value is computed at most once per instance.
 */
package br.com.calnolio.sdk.android.invoice.data.repository

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import br.com.calnolio.selvetix.hal.api.provider.DeviceProvider
import br.com.calnolio.selvetix.hal.api.settings.DeviceInfo
import br.com.calnolio.selvetix.hal.api.settings.Settings
import br.com.calnolio.sdk.android.invoice.data.domain.request.MetadataInfoRequest

/**
 * Communicates with Device Provider to retrieve system and device metadata.
 **/
internal class MetadataRepository(
        private val context: Context,
        private val provider: DeviceProvider,
        private val contentResolver: ContentResolver,
        private val contentUri: Uri = CONTENT_URI) {

    /**
     * The settings are requested with a map that holds the context under "KEY_CONTEXT";
     * getDeviceMetadata is the only caller that triggers this.
     */
    private val settings: Settings by lazy { provider.getSettings(mapOf(Pair("KEY_CONTEXT", context))) }

    private val deviceInfo: DeviceInfo by lazy { settings.retrieveDeviceInfo() }

    /**
     * A null cursor, an empty cursor or an UnsupportedOperationException from the query all give
     * INVALID_BUNDLE_VERSION, and because the value is lazy, that fallback is cached for the life
     * of the instance.
     */
    private val bundleVersion: String by lazy {
        try {
            // use closes the cursor once the value is read, including when the read throws.
            contentResolver.query(contentUri, null, null, null, null).use { cursor ->
                cursor?.let {
                    if (it.moveToFirst()) {
                        // Takes the BUNDLE_VERSION_ID column of the first row only; any further
                        // rows are ignored.
                        it.getString(it.getColumnIndex(BUNDLE_VERSION_ID))
                    } else {
                        INVALID_BUNDLE_VERSION
                    }
                } ?: INVALID_BUNDLE_VERSION
            }
        } catch (e: UnsupportedOperationException) {
            INVALID_BUNDLE_VERSION
        }
    }

    /**
     * Retrieves the system metadata installed in this device.
     *
     * @return information about the bundle version.
     */
    fun getSystemMetadata() = MetadataInfoRequest.SystemMetadata(version = bundleVersion)

    /**
     * Retrieves the device metadata installed in this device.
     *
     * @return information about the device.
     */
    fun getDeviceMetadata() = MetadataInfoRequest.DeviceMetadata(
            deviceInfo.manufacturerName,
            deviceInfo.getManufacturerModel(),
            deviceInfo.serialNumber)

    companion object {
        private const val AUTHORITY = "br.com.calnolio.selvetix.bundle-version-provider"
        // The constructor's contentUri defaults to this, which is built only from AUTHORITY and
        // parsed on first access.
        private val CONTENT_URI: Uri by lazy { Uri.parse("content://$AUTHORITY") }
        const val BUNDLE_VERSION_ID = "bundleVersionId"
        private const val INVALID_BUNDLE_VERSION = ""
    }
}
