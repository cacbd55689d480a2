/*
 * Typed reads and writes of terminal settings by key: the OrNull getters return null when a key
 * has no value, the others take a caller default, and setPreferences writes a map of values.
 */
package br.com.calnolio.selvetix.settings.client

import br.com.calnolio.selvetix.settings.client.domain.model.TerminalSettingsValues

interface TerminalSettingsRepositoryContract {
    fun getStringOrNull(key: String): String?
    fun getString(key: String, default: String): String
    fun getBooleanOrNull(key: String): Boolean?
    fun getBoolean(key: String, default: Boolean): Boolean
    fun getIntOrNull(key: String): Int?
    fun getInt(key: String, default: Int): Int
    fun getLongOrNull(key: String): Long?
    fun getLong(key: String, default: Long): Long
    fun getValues(key: String, default: String): TerminalSettingsValues<String>
    fun setPreferences(values: Map<String, Any?>)
}
