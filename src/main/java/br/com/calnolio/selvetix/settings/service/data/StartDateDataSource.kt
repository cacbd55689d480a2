/*
 * Keeps start date strings in a private SharedPreferences file. Reads and writes use the StartDate
 * key unless the caller passes another; deletes always need an explicit key.
 */
package br.com.calnolio.selvetix.settings.service.data

import android.content.Context
import android.content.SharedPreferences

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class StartDateDataSource(
    context: Context,
    private val prefs: SharedPreferences = context.getSharedPreferences(
        SHARED_PREFS_NAME,
        Context.MODE_PRIVATE
    )
) {

    companion object {
        private var logger: Logger = LoggerFactory.getLogger("StartDateDataSource")

        private const val SHARED_PREFS_NAME = "start_date_prefs"

        private const val START_DATE_TAG_NAME = "StartDate"
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    fun get(key: String = START_DATE_TAG_NAME) = prefs.getString(key, null)

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously, so a read
     * right after sees the new value.
     */
    fun set(key: String = START_DATE_TAG_NAME, value: String) {
        logger.trace("set(key = {}, value = {})", key, value)
        prefs.edit().let {
            it.putString(key, value)
            it.apply()
        }
        logger.trace("set")
    }

    /**
     * This has no default key, so removing the start date requires passing "StartDate" explicitly.
     */
    fun delete(key: String) {
        logger.trace("delete(key = {})", key)
        prefs.edit().let {
            it.remove(key)
            it.apply()
        }
        logger.trace("delete")
    }

}
