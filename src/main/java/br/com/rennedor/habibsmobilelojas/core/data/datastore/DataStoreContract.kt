/*
 * Defines the key-value store that DataStore implements and the codec it uses. The codec takes a
 * nullable byte array plus an int flag and returns either bytes or a string.
 */
package br.com.rennedor.habibsmobilelojas.core.data.datastore

import java.io.Serializable
import java.lang.reflect.Type

interface DataStoreContract {
    interface Local {
        fun put(key: String, value: String)

        fun get(key: String): String

        operator fun <T> get(key: String, type: Type): T
        fun put(key: String, value: Serializable)

        fun exist(key: String): Boolean

        fun remove(key: String)

        fun clear()
    }

    interface CodecEngine {
        fun decode(input: ByteArray?, flags: Int): ByteArray

        fun encodeToString(input: ByteArray?, flags: Int): String
    }
}
