package br.com.calnolio.selvetix.pal.hal

import br.com.calnolio.selvetix.settings.client.domain.model.TerminalSettingsConfig

/**
 * The terminal settings the pinpad adapter reads; each is off unless the terminal settings say so.
 */
object TerminalSettingsConfigs {

    @JvmStatic
    fun isDccEnabled() = TerminalSettingsConfig("DCC_ENABLED", false)

    @JvmStatic
    fun isContactlessDisabled() = TerminalSettingsConfig("CONTACTLESS_DISABLED", false)

    @JvmStatic
    fun isEventBasedCallbackEnabled() = TerminalSettingsConfig("EVENT_BASED_CALLBACK_ENABLED", false)

    @JvmStatic
    fun isDualGCRForExtendedAidSupported() = TerminalSettingsConfig("DUAL_GCR_FOR_EXTENDED_AID_SUPPORTED", false)
}
