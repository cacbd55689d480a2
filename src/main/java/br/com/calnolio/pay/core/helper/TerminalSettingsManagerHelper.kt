/*
 * Declares keyed lookups for the DCC flag and the contactless CVM limit, each with a fallback
 * value. inject wraps a new TerminalSettingsManager built from the Context.
 */
package br.com.calnolio.pay.core.helper

import android.content.Context

import br.com.calnolio.selvetix.settings.client.domain.TerminalSettingsManager

interface TerminalSettingsManagerHelper {

    fun isDccEnabled(key: String, defaultValue: Boolean): Boolean

    fun getCtlsCvmLimit(key: String, cvmLimit: Int): Int

    companion object {
        fun inject(context: Context): TerminalSettingsManagerHelper {
            return TerminalSettingsManagerHelperImpl(TerminalSettingsManager(context))
        }
    }
}
