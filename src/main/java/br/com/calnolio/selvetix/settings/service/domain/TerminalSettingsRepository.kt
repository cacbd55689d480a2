/*
 * Reads boolean feature flags from the remote settings store. Each flag falls back to true when
 * its key is absent or its value is not exactly "true" or "false".
 */
package br.com.calnolio.selvetix.settings.service.domain

import br.com.calnolio.selvetix.settings.service.data.RemoteTerminalSettingsDataSource
import kotlin.text.toBooleanStrictOrNull

class TerminalSettingsRepository(
    private val terminalSettingsDataSource: RemoteTerminalSettingsDataSource
) {

    fun isDateTimeServiceEnabled(): Boolean {
        // toBooleanStrictOrNull is case-sensitive, so "TRUE" or "1" yields null and the default is
        // returned.
        return terminalSettingsDataSource.get(DATETIME_SERVICE_ENABLED)
            ?.toBooleanStrictOrNull()
            ?: DATETIME_SERVICE_DEFAULT
    }

    fun getByPassProxyEnabled(): Boolean = terminalSettingsDataSource
        .get(BYPASS_PROXY_SETTINGS_ENABLED)
        ?.toBooleanStrictOrNull()
        ?: BYPASS_PROXY_SETTINGS_DEFAULT

    companion object {
        const val BYPASS_PROXY_SETTINGS_ENABLED = "BYPASS_PROXY_SETTINGS_ENABLED"
        const val BYPASS_PROXY_SETTINGS_DEFAULT = true

        const val DATETIME_SERVICE_ENABLED = "DATETIME_SERVICE_ENABLED"
        const val DATETIME_SERVICE_DEFAULT = true
    }
}
