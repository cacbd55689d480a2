package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.selvetix.settings.client.domain.TerminalSettingsManager
import br.com.calnolio.selvetix.settings.client.domain.model.TerminalSettingsConfig

/**
 * Return a non null value.
 *
 * @return a boolean not null
 */
fun Boolean?.orFalse(): Boolean = this ?: false

/**
 * Get or false boolean.
 *
 * @param config the config
 * @return the boolean
 */
fun TerminalSettingsManager?.getOrFalse(config: TerminalSettingsConfig<Boolean>) =
    this?.get(config) ?: false
