/*
 * Encodes bytes as Base64 on a single line, without line breaks.
 */
package stone.utils.extensions

import android.util.Base64

fun ByteArray.toBase64String(): String = Base64.encodeToString(this, Base64.NO_WRAP)
