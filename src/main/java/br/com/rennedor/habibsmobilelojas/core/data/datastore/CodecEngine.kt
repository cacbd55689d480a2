/*
 * Wraps android.util.Base64 for DataStore. A null input is treated as an empty array.
 */
package br.com.rennedor.habibsmobilelojas.core.data.datastore

import android.util.Base64

/**
 * Base64 codec behind DataStore's stored values.
 */
class CodecEngine : DataStoreContract.CodecEngine {

    override fun decode(input: ByteArray?, flags: Int): ByteArray = Base64.decode(input ?: ByteArray(0), flags)

    override fun encodeToString(input: ByteArray?, flags: Int): String = Base64.encodeToString(input ?: ByteArray(0), flags)
}
