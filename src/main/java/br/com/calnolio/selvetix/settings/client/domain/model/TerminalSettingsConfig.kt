/*
 * Holds a settings key together with its typed default value.
 */
package br.com.calnolio.selvetix.settings.client.domain.model

data class TerminalSettingsConfig<T>(val key: String, val defaultValue: T)
