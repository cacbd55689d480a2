/*
 * Persists and reads long, string and boolean values by key in one private SharedPreferences file,
 * with key names that VersionHelper uses for its version-check cache.
 */
package stone.utils

import android.content.Context
import android.content.SharedPreferences

class CacheHelper(val mContext: Context) : CacheHelperContract {
    var sharedPreferences: SharedPreferences
    override fun save(key: String, value: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(key, value)
        // apply() writes to disk asynchronously, so the method returns before the value is
        // persisted, while later reads in the same process already see it.
        editor.apply()
    }

    override fun save(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    override fun save(key: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    override fun readString(key: String): String {
        // A missing key and a stored null both read back as an empty string.
        return sharedPreferences.getString(key, "") ?: ""
    }

    override fun readLong(key: String): Long {
        // A key that was never saved reads as -1.
        return sharedPreferences.getLong(key, -1)
    }

    override fun readBoolean(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    companion object {
        val KEY_REQUEST_SUCCEEDED = "requestSucceeded"
        val KEY_TIMESTAMP = "timestampVersionUpdated"
        val KEY_REQUIRED_VERSION = "requiredVersion"
        val KEY_RECOMMENDED_VERSION = "recommendedVersion"
    }

    init {
        sharedPreferences = mContext.getSharedPreferences("SDKMobile", Context.MODE_PRIVATE)
    }
}
