/*
 * Builds Settings and Installer objects from AutoProvider on first use, then hands the same
 * instances back through both provider interfaces. Settings receives the context and a JSON
 * results path; Installer receives only the context.
 */
package br.com.calnolio.selvetix.settings.service

import android.content.Context
import android.os.Environment

import br.com.calnolio.selvetix.hal.api.installer.Installer
import br.com.calnolio.selvetix.hal.api.provider.AutoProvider
import br.com.calnolio.selvetix.hal.api.settings.Settings

class HalProvider(private val context: Context) : InstallerProvider, SettingsProvider {
    /**
     * Falls back to an empty string when external storage is unavailable, so the results path then
     * begins with a bare slash.
     */
    private val mockFilesPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.path ?: ""
    val settings: Settings by lazy {
        AutoProvider.getProvider().getSettings(
            mapOf(
                "KEY_CONTEXT" to context,
                "results_file_key" to "$mockFilesPath/hal-settings-settings.json"
            )
        )
    }
    private val installer: Installer by lazy {
        AutoProvider.getProvider().getInstaller(
            mapOf(
                "KEY_CONTEXT" to context
            )
        )
    }

    override fun provideInstaller() = installer
    override fun provideSettings() = settings
}
