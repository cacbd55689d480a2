/*
 * Reads fields from a fixed-width command response: characters 0 to 2 are the id, characters 3 to
 * 5 are a numeric status, and the fields start at index 6. Each read advances the cursor, so
 * fields must be read in the order they appear.
 */
package stone.providers

import stone.utils.StringUtils

internal class GenericCommandResponseReader(val response: String, var position: Int = 6) {

    internal fun readString(length: Int): String {
        val result: String = response.substring(position, position + length)
        goToIndex(length)
        return result
    }

    internal fun readLong(length: Int): Long? {
        return readString(length).toLong()
    }

    internal fun readInt(length: Int): Int {
        val value = readString(length)
        // An empty field reads as 0 here. In readLong, the same empty field would throw instead.
        return if(StringUtils.isEmpty(value)) 0 else value.toInt()
    }

    internal fun readBoolean(): Boolean {
        return readString(1).toInt() != 0
    }

    private fun goToIndex( length: Int){
        position += length
    }

    companion object {

        internal fun id(response: String): String {
            return response.substring(0, 3)
        }

        internal fun status(response: String): Int {
            // For a response whose characters 3 to 5 are "012", this returns 12.
            return response.substring(3, 6).toInt()
        }
    }
}
