/*
 * Encrypts and decrypts strings with AES in GCM mode. The output packs the freshly generated key
 * together with the ciphertext in one unpadded Base64 string. The bytes of the key argument serve
 * as the IV. decrypt reads the packed key back and must receive the same key string.
 */
package br.com.calnolio.selvetix.datacontainer.data.commom

import android.util.Base64

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.Cipher.DECRYPT_MODE
import javax.crypto.Cipher.ENCRYPT_MODE
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Cypher {

    private val logger: Logger = LoggerFactory.getLogger("SecurityKey")

    private const val ALGORITHM: String = "AES/GCM/NoPadding"

    private const val KEY_SIZE: Int = 256

    fun encrypt(key: String, value: String): String {
        logger.trace("Encrypt ()")
        // A new random key is drawn on every call, so encrypting the same value twice gives
        // different output.
        val keyGenerator = KeyGenerator.getInstance("AES").apply { init(KEY_SIZE) }.generateKey()
        val cypher = Cipher.getInstance(ALGORITHM)
            .apply {
                val bytesKey = key.toByteArray()
                // The IV is the first key.length bytes of the string's encoding.
                init(
                    ENCRYPT_MODE,
                    keyGenerator,
                    IvParameterSpec(bytesKey, 0, key.length)
                )
            }

        val inputBytes = value.toByteArray()
        val encryptValue = cypher.doFinal(inputBytes)
        // The layout is one length byte, then the key, then the ciphertext with its tag. With the
        // 256-bit key, the first byte is 32 and bytes 1 to 32 hold the key.
        val base64 = Base64.encodeToString(
            byteArrayToEncrypted(encryptValue, keyGenerator.encoded),
            Base64.NO_PADDING
        )
        logger.trace("Encrypted successful")
        return base64
    }

    /**
     * @TODO Remove GenerateKey from Value encrypted
     */
    private fun byteArrayToEncrypted(
        valueEncrypted: ByteArray,
        keyStore: ByteArray
    ): ByteArray? {

        return byteArrayOf(keyStore.size.toByte()).plus(keyStore).plus(valueEncrypted)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decrypt(key: String, valueEncrypted: String): String {
        logger.trace("Decrypt () ")
        val keyStored: ByteArray
        val encryptedDecode: List<Byte>
        try {
            val base64Decoded = Base64.decode(valueEncrypted, Base64.NO_PADDING)
            // For a first byte of 32, slice(1..32) takes the key, and takeLast keeps the remaining
            // size minus 33 bytes as ciphertext.
            keyStored = base64Decoded.slice(1..base64Decoded.first()).toByteArray()
            encryptedDecode =
                base64Decoded.takeLast(base64Decoded.size - (base64Decoded.first() + 1))
        } catch (t: Throwable) {
            logger.info(t.message)
            throw IllegalStateException(t.message)
        }
        val keySpec = SecretKeySpec(keyStored, "AES")

        val cypher = Cipher.getInstance(ALGORITHM)
            .apply {
                init(
                    DECRYPT_MODE,
                    keySpec,
                    IvParameterSpec(key.toByteArray(), 0, key.length)
                )
            }
        val decrypt = String((cypher.doFinal(encryptedDecode.toByteArray())))
        logger.trace("Decrypted successful")
        return decrypt
    }
}
