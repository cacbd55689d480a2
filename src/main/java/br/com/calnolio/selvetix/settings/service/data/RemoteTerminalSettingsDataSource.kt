/*
 * Terminal settings store kept in a separate private SharedPreferences file, logged under
 * "Remote", and given MAX_PRIORITY, which is 0.
 */
package br.com.calnolio.selvetix.settings.service.data

import android.content.Context
import android.content.SharedPreferences

class RemoteTerminalSettingsDataSource(
    context: Context,
    prefs: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
) : TerminalSettingsDataSource("Remote", prefs, MAX_PRIORITY) {
    companion object {
        private const val SHARED_PREFS_NAME = "remote_terminal_settings_prefs"
    }
}
