/*
 * Implements the helper by passing each key and fallback straight to TerminalSettingsManager.get
 * and returning what it gives back, with no caching or checks of its own.
 */
package br.com.calnolio.pay.core.helper

import br.com.calnolio.selvetix.settings.client.domain.TerminalSettingsManager

internal class TerminalSettingsManagerHelperImpl(
    private val terminalSettingsManager: TerminalSettingsManager
): TerminalSettingsManagerHelper {

    override fun getCtlsCvmLimit(key: String, cvmLimit: Int): Int {
        return terminalSettingsManager.get(key, cvmLimit)
    }

    override fun isDccEnabled(key: String, defaultValue: Boolean): Boolean {
        return terminalSettingsManager.get(key, defaultValue)
    }
}
