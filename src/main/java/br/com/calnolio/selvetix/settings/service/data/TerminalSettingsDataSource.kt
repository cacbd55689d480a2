/*
 * Base store for terminal settings over one SharedPreferences file. It offers string and long
 * reads with defaults, single and batch deletes, and a full clear. Each subclass supplies its own
 * file, a log name and a priority. Writes use apply, so changes show in memory at once and reach
 * disk later.
 */
package br.com.calnolio.selvetix.settings.service.data

import android.content.SharedPreferences

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The priority defaults to MIN_PRIORITY (1); the remote subclass passes MAX_PRIORITY (0).
 */
abstract class TerminalSettingsDataSource internal constructor(
        provider: String,
        private val prefs: SharedPreferences,
        val priority: Int = MIN_PRIORITY
    ) {

        private var logger: Logger = LoggerFactory.getLogger("$provider" +
                "TerminalSettingsDataSource")
        fun getAll(): MutableMap<String, *> {
            // This is the preferences' own map, which SharedPreferences says callers must not
            // modify.
            val preferences = prefs.all
            logger.info("getAllpreferences(values {})",preferences)
            return preferences
        }
        fun get(key: String): String? {
            val str = prefs.getString(key, null)
            logger.info("get(key = {},value = {})",key, str)

            return str
        }

        /**
         * The elvis keeps the result non-null even if a null was stored, so defValue is returned
         * then too.
         */
        fun get(key: String, defValue: String) = prefs.getString(key, defValue)?: defValue

        /**
         * The value logged here is the default that was passed in, not the stored value. getLong
         * throws ClassCastException if the key holds a string.
         */
        fun get(key: String, value: Long): Long {
            logger.info("get(key = {} , value = {})",key, value)
            val longCheck = prefs.getLong(key, value)
            logger.info("get")
            return longCheck
        }

        fun set(key: String, value: String) {
            logger.info("set(key = {} , value = {})",key, value)
            prefs.edit().let {
                it.putString(key, value)
                it.apply()
            }
            logger.info("set")
        }

        fun set(key: String, value: Long) {
            logger.info("set(key = {} , value = {})",key ,value)
            prefs.edit().let {
                it.putLong(key, value)
                it.apply()
            }
            logger.info("set")
        }

        fun delete(key: String) {
            logger.info("delete(key = {})",key)
            prefs.edit().let {
                it.remove(key)
                it.apply()
            }
            logger.info("delete()")
        }

        /**
         * Removes every key in this file, but not the start date file or the other source's file.
         */
        fun clear() {
            logger.info("clear")
            prefs.edit().clear().apply()
        }
        /**
         * Removes all the keys through one editor, so they are applied together. An empty array
         * applies no change.
         */
        fun delete(keys: Array<out String>) {
            logger.info("delete (keys ={})",keys.contentToString())
            val editor = prefs.edit()
            keys.forEach {
                editor.remove(it)
            }
            editor.apply()
        }


}
