package br.com.calnolio.selvetix.datacontainer.data.system.config

import android.content.Context
import br.com.calnolio.selvetix.datacontainer.data.system.config.model.EnvironmentEnum

/**
 * Keeps the system_config settings (ENVIRONMENT, ADM_PASSWORD ...) in shared preferences rather
 * than in the Room database: each key holds its value and the time it was last written. An
 * environment never written reads as PRODUCTION.
 */
class SystemConfigDao(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Only ENVIRONMENT has a default. Any other key that was never written reads as null.
     */
    fun getValue(key: String): String? =
        preferences.getString(key, if (key == ENVIRONMENT) EnvironmentEnum.PRODUCTION.name else null)

    /**
     * A time stored as 0 and a missing entry both read as null, so a time appears only after
     * setValue.
     */
    fun getDateTime(key: String): Long? =
        preferences.getLong(key + DATE_TIME_SUFFIX, 0L).takeIf { it > 0L }

    /**
     * The value and its time go into one edit. commit() writes synchronously and reports whether
     * the write succeeded.
     */
    fun setValue(key: String, value: String): Boolean =
        preferences.edit()
            .putString(key, value)
            .putLong(key + DATE_TIME_SUFFIX, System.currentTimeMillis())
            .commit()

    companion object {
        private const val PREFERENCES_NAME = "system_config"
        private const val DATE_TIME_SUFFIX = "_date_time"
        private const val ENVIRONMENT = "ENVIRONMENT"
    }
}
