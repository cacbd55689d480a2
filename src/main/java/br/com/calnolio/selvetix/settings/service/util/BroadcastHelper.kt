/*
 * Announces that a terminal settings update has finished with an implicit broadcast whose fixed
 * action receivers can filter on.
 */
package br.com.calnolio.selvetix.settings.service.util

import android.content.Context
import android.content.Intent

internal object BroadcastHelper {

    const val ACTION_UPDATE_TERMINAL_SETTINGS_COMPLETED = "br.com.calnolio.selvetix.settings.action.UPDATE_TERMINAL_SETTINGS_COMPLETED"

    fun sendUpdateTerminalSettingsCompleted(context: Context) {
        context.sendBroadcast(Intent(ACTION_UPDATE_TERMINAL_SETTINGS_COMPLETED))
    }

}
