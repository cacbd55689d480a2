/*
 * Reads terminal settings from a content provider through URIs built by UriHelper, and writes
 * preferences back to it. Each typed getter queries a single "value" column, reads the first row
 * through parseCursor, and treats null or blank text as absent before converting it and falling
 * back to a default or null. Boolean reads use the feature-flag path segment and the other getters
 * use the generic one. getValues reads local and remote columns from the "Value" path, and
 * setPreferences inserts a map at the "Preferences" path.
 */
package br.com.calnolio.selvetix.settings.client.domain

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor

import br.com.calnolio.selvetix.settings.client.TerminalSettingsRepositoryContract
import br.com.calnolio.selvetix.settings.client.domain.helper.UriHelper
import br.com.calnolio.selvetix.settings.client.domain.model.TerminalSettingsValues

class TerminalSettingsRepository(
    private val contentResolver: ContentResolver,
    private val uriHelper: UriHelper = UriHelper()
) : TerminalSettingsRepositoryContract {

    override fun getString(key: String, defaultValue: String): String =
        getUri(key).let { uri ->
            contentResolver.query(uri, arrayOf("value"), null, null, null)
                ?.parseCursor()
                .takeUnless {
                    // Blank text counts as missing: "  " becomes null here, so the default is
                    // returned.
                    it.isNullOrBlank()
                } ?: defaultValue
        }

    override fun getInt(key: String, defaultValue: Int): Int =
        getUri(key).let { uri ->
            contentResolver.query(uri, arrayOf("value"), null, null, null)
                ?.parseCursor()
                .takeUnless {
                    // Only absence falls back; non-numeric text such as "abc" makes toInt throw
                    // NumberFormatException.
                    it.isNullOrBlank()
                }?.toInt() ?: defaultValue
        }

    override fun getLong(key: String, defaultValue: Long): Long =
        getUri(key).let { uri ->
            contentResolver.query(uri, arrayOf("value"), null, null, null)
                ?.parseCursor()
                .takeUnless {
                    it.isNullOrBlank()
                }?.toLong() ?: defaultValue
        }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        getUri(key, type = UriHelper.FEATURE_FLAG).let { uri ->
            contentResolver.query(uri, arrayOf("value"), null, null, null)
                ?.parseCursor()
                .takeUnless {
                    // toBoolean is true only for "true" in any case, so "1" yields false rather
                    // than the default.
                    it.isNullOrBlank()
                }?.toBoolean() ?: defaultValue
        }

    override fun getStringOrNull(key: String): String? =
        getUri(key).let { uri ->
            contentResolver.query(uri, arrayOf("value"), null, null, null)
                ?.parseCursor()
                .takeUnless {
                    // Null and blank are both returned as null.
                    it.isNullOrBlank()
                }
        }

    override fun getIntOrNull(key: String): Int? =
        getUri(key).let { uri ->
            contentResolver.query(uri, arrayOf("value"), null, null, null)
                ?.parseCursor()
                .takeUnless {
                    it.isNullOrBlank()
                }?.toInt()
        }

    override fun getLongOrNull(key: String): Long? =
        getUri(key).let { uri ->
            contentResolver.query(uri, arrayOf("value"), null, null, null)
                ?.parseCursor()
                .takeUnless {
                    it.isNullOrBlank()
                }?.toLong()
        }

    override fun getBooleanOrNull(key: String): Boolean? =
        getUri(key, type = UriHelper.FEATURE_FLAG).let { uri ->
            contentResolver.query(uri, arrayOf("value"), null, null, null)
                ?.parseCursor()
                .takeUnless {
                    it.isNullOrBlank()
                }?.toBoolean()
        }

    /**
     * The caller picks the precedence through TerminalSettingsValues' combined getters.
     */
    override fun getValues(
        key: String,
        defaultValue: String
    ): TerminalSettingsValues<String> =
        getUri(key, type = "Value").let { uri ->
            return contentResolver.query(uri, arrayOf("localValue", "remoteValue"), null, null, null)
                ?.use {
                    // Only the first row is read.
                    it.moveToFirst()
                    // A missing column gives null for that field instead of throwing, and a null
                    // cursor gives values holding only the default.
                    return@use TerminalSettingsValues(
                        localValue = if (it.getColumnIndex("localValue") == INDEX_NOT_FOUND) null else it.getString(
                            it.getColumnIndex("localValue")
                        ),
                        remoteValue = if (it.getColumnIndex("remoteValue") == INDEX_NOT_FOUND) null else it.getString(
                            it.getColumnIndex("remoteValue")
                        ),
                        defaultValue = defaultValue
                    )
                } ?: TerminalSettingsValues(defaultValue = defaultValue)
        }

    override fun setPreferences(values: Map<String, Any?>) {
        getUri(type = "Preferences")
            .let { uri ->
                contentResolver.insert(uri, ContentValues(values.size).apply {
                    values.entries.forEach {
                        // Only Boolean, String, Long and Int are accepted; any other value, null
                        // included, throws IllegalStateException from error() before insert runs.
                        when (it.value) {
                            is Boolean -> put(it.key, it.value as Boolean)
                            is String -> put(it.key, it.value as String)
                            is Long -> put(it.key, it.value as Long)
                            is Int -> put(it.key, it.value as Int)
                            else -> error("Key = ${it.key} value = ${it.value}, Requested type is not supported, only primitive data types are supported (Bool, Int, Long, String)")
                        }
                    }
                })
            }
    }

    private fun getUri(key: String = "", type: String = UriHelper.GENERIC) =
        uriHelper.createUri(key, type)

    /**
     * Returns the "value" column of the first row, or null when that column is absent.
     */
    private fun Cursor.parseCursor() =
        moveToFirst().run {
            val index = getColumnIndex("value")
            // The receiver here is the Boolean from moveToFirst, so takeUnless yields null when
            // the column index is missing.
            return@run takeUnless { index == INDEX_NOT_FOUND }
                ?.let {
                    getString(index).also {
                        // The cursor is closed here, after its string has been read.
                        close()
                    }
                }
        }

    companion object {
        /**
         * Cursor.getColumnIndex returns -1 for an unknown column name.
         */
        private const val INDEX_NOT_FOUND = -1
    }

}
