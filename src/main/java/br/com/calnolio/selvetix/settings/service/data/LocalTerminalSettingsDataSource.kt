/*
 * Terminal settings store kept in its own private SharedPreferences file, logged under "Local",
 * with the default MIN_PRIORITY.
 */
package br.com.calnolio.selvetix.settings.service.data

import android.content.Context
import android.content.SharedPreferences

class LocalTerminalSettingsDataSource(
    context: Context,
    prefs: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
) : TerminalSettingsDataSource("Local", prefs) {
    companion object {
        private const val SHARED_PREFS_NAME = "local_terminal_settings_prefs"
    }
}
