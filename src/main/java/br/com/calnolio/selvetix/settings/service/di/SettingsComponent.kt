/*
 * Gives out the Settings object from the auto-selected provider, built from this instance's
 * context on first request and then reused.
 */
package br.com.calnolio.selvetix.settings.service.di

import android.content.Context

import br.com.calnolio.selvetix.hal.api.provider.AutoProvider
import br.com.calnolio.selvetix.hal.api.settings.Settings
import br.com.calnolio.selvetix.settings.service.SettingsProvider

/**
 * The cache lives in each instance, so two components each build their own Settings.
 */
internal class SettingsComponent(private val context: Context) : SettingsProvider {

    private lateinit var settings: Settings

    override fun provideSettings(): Settings {
        if (!::settings.isInitialized) {
            settings = AutoProvider.getProvider().getSettings(mapOf("KEY_CONTEXT" to context))
        }

        return settings
    }
}
