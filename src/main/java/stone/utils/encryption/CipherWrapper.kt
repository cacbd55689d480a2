package stone.utils.encryption

import android.util.Base64
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

/**
 * Encrypts and decrypts text with a Cipher of the given transformation. The result is Base64
 * text; with useInitializationVector the random IV is written in front of the data, separated by
 * IV_SEPARATOR, and read back from there.
 */
class CipherWrapper(transformation: String) {

    /**
     * There is one Cipher per wrapper, re-initialised on every call, so one wrapper must not be
     * used from several threads at once.
     */
    private val cipher: Cipher = Cipher.getInstance(transformation)

    fun encrypt(data: String, key: Key?, useInitializationVector: Boolean = false): String {
        cipher.init(Cipher.ENCRYPT_MODE, key)
        var result = ""
        if (useInitializationVector) {
            // The IV is read after init, which picks a random one when only the key is given.
            // Base64.DEFAULT may end it with a line break, which decoding accepts.
            result = Base64.encodeToString(cipher.iv, Base64.DEFAULT) + IV_SEPARATOR
        }
        val bytes = cipher.doFinal(data.toByteArray())
        return result + Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    fun decrypt(data: String, key: Key?, useInitializationVector: Boolean = false): String {
        var encodedString = data
        if (useInitializationVector) {
            // "]" is not in the Base64 alphabet, so well-formed data splits into exactly two
            // parts.
            val split = data.split(IV_SEPARATOR.toRegex())
            if (split.size != 2) throw IllegalArgumentException("Passed data is incorrect. There was no IV specified with it.")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(Base64.decode(split[0], Base64.DEFAULT)))
            encodedString = split[1]
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key)
        }
        val decodedData = Base64.decode(encodedString, Base64.DEFAULT)
        // Kotlin's toByteArray and String(bytes) both use UTF-8, so text round-trips unchanged.
        return String(cipher.doFinal(decodedData))
    }

    companion object {
        const val TRANSFORMATION_SYMMETRIC = "AES/CBC/PKCS7Padding"
        const val IV_SEPARATOR = "]"
    }
}
