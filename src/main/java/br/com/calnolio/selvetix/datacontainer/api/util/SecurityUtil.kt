/*
 * Hashes strings with SHA-256 after wrapping them in fixed prefix and suffix constants, giving
 * upper-case hex text; validation recomputes the hash and compares the text.
 */
package br.com.calnolio.selvetix.datacontainer.api.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SecurityUtil {

    private const val PREFIX: String = "PREFIX_PLACEHOLDER"
    private const val SUFFIX: String = "SUFFIX_PLACEHOLDER"
    private const val HASH_TYPE: String = "SHA-256"

    @Throws(NoSuchAlgorithmException::class)
    fun encryptString(input: String): String {
        val data = MessageDigest.getInstance(HASH_TYPE).digest("$PREFIX$input$SUFFIX".toByteArray(Charsets.UTF_8))
        val buf = StringBuilder(data.size * 2)
        // Upper-case hex encoding of the digest
        for (b in data) {
            // Two hex digits per byte, high nibble first: for 0xAF, toInt() gives -81, shr 4 then
            // the mask gives 10 ('A') and the low mask gives 15 ('F'), so 32 digest bytes make 64
            // characters.
            buf.append("0123456789ABCDEF"[b.toInt() shr 4 and 0x0F])
            buf.append("0123456789ABCDEF"[b.toInt() and 0x0F])
        }

        return buf.toString()
    }

    /**
     * The comparison is case-sensitive, so a lower-case hex hash never matches.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun validateHash(input: String, hashedInput: String): Boolean = hashedInput == encryptString(input)
}
