/*
 * Builds one DeviceInfo on first use, by asking the auto-selected settings provider for its
 * settings and reading the device info from them, then keeps it for the life of the process.
 */
package br.com.calnolio.selvetix.settings.service.di

import android.content.Context

import br.com.calnolio.selvetix.hal.api.provider.AutoProvider
import br.com.calnolio.selvetix.hal.api.settings.DeviceInfo

internal object DeviceInfoComponent {

    private lateinit var deviceInfo: DeviceInfo

    fun get(context: Context): DeviceInfo {
        if (!::deviceInfo.isInitialized) {
            // Only the first caller's context reaches the provider; later contexts are ignored.
            deviceInfo = AutoProvider.getProvider()
                .getSettings(mapOf("KEY_CONTEXT" to context))
                .retrieveDeviceInfo()
        }

        return deviceInfo
    }
}
