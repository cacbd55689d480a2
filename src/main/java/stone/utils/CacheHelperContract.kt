/*
 * Typed key-value save and read operations, which VersionHelper takes in place of the concrete
 * CacheHelper.
 */
package stone.utils

interface CacheHelperContract {
    fun save(key: String, value: Long)
    fun save(key: String, value: String)
    fun save(key: String, value: Boolean)
    fun readString(key: String): String
    fun readLong(key: String): Long
    fun readBoolean(key: String): Boolean
}
