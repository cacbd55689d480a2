/*
 * String helpers for reversible encryption through SecurityWrapper, single-line Base64 encoding
 * and raw SHA-256 hashing.
 */
package stone.utils.extensions

import android.util.Base64
import stone.encryption.SecurityWrapper
import java.security.MessageDigest

fun String.encrypt(): String {
    // Returns the input unchanged if encryptionUtil is null or encrypt returns null.
    return SecurityWrapper.encryptionUtil?.encrypt(this) ?: this
}

fun String.decrypt(): String {
    return SecurityWrapper.encryptionUtil?.decrypt(this) ?: this
}

fun String.toBase64(): String {
    // Encodes the UTF-8 bytes, and NO_WRAP keeps the output free of line breaks.
    return Base64.encodeToString(this.toByteArray(), Base64.NO_WRAP)
}

fun String.toSha256(): ByteArray {
    // Returns the raw 32-byte digest, not hex text.
    return MessageDigest
            .getInstance("SHA-256")
            .digest(this.toByteArray())
}
