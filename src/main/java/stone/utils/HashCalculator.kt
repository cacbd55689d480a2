/*
 * Produces hashes and request signatures: MD5 hex digests of bytes or whole streams, a ten-digit
 * table version taken from a hash, and a header value built from SDK security keys, device
 * identity and request fields. The stream overload buffers everything into memory and then reuses
 * the byte-array overload. The signature path first hashes a nonce, then hashes a colon-joined
 * string that contains it, each time through toSha256 and then toBase64String.
 */
package stone.utils

import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import stone.utils.datacontainermapper.removeNotNumbers
import stone.utils.extensions.toBase64
import stone.utils.extensions.toBase64String
import stone.utils.extensions.toSha256

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object HashCalculator {
    private val TAG = HashCalculator::class.java.name

    init {
        // Runs on first access to the object, so a missing native library fails whichever method
        // is called first.
        System.loadLibrary("native-lib")
    }

    @JvmStatic
    fun calculateHashCode(value: ByteArray): String {
        return try {
            val md: MessageDigest = MessageDigest.getInstance("MD5")
            md.update(value)
            val digest: ByteArray = md.digest()
            // Signum 1 keeps the digest positive; the hex is left-padded with zeros to 32
            // characters.
            val bi = BigInteger(1, digest)
            bi.toString(16).padStart(32, '0')
        } catch (e: Exception) {
            // Any failure yields an empty string instead of an exception.
            LogUtils.logeInternal(TAG, "calculateHashCode", e)
            ""
        }
    }

    @JvmStatic
    fun calculateHashCode(resource: InputStream): String? {
        val output = ByteArrayOutputStream()
        return try {
            // Reads one byte at a time until read() returns -1; a stream that throws partway makes
            // the method return null, and both streams are closed either way.
            var next: Int = resource.read()
            while (next > -1) {
                output.write(next)
                next = resource.read()
            }
            calculateHashCode(output.toByteArray())
        } catch (e: Exception) {
            LogUtils.logeInternal(TAG, "calculateHashCode", e)
            null
        } finally {
            try {
                output.close()
                resource.close()
            } catch (e: IOException) {
                LogUtils.logeInternal(TAG, "calculateHashCode", e)
            }
        }
    }

    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun calculateHmac(httpMethod: String, requestUri: String, payload: String, dateTime: String, stoneCode: String): String {
        val securityKeys = SdkConfiguration.securityKeys

        val hmacClientKey: String = securityKeys.hmacClientKey
        val serialNumber: String = Stone.getSelveTixDevice().selveTixSerialNumber
        val manufacturer: String = Stone.getSelveTixDevice().selveTixManufacturer

        // The nonce includes dateTime, so each distinct timestamp gives a different nonce for the
        // same merchant and device.
        val nonce: String = this.getNonce(stoneCode + serialNumber + manufacturer + dateTime)

        // The whole joined string, including the encoded payload and the salt appended with no
        // separator, is uppercased before hashing.
        val signature: String =
            this.getSignature(hmacClientKey + ":" + httpMethod + ":" + requestUri + ":" + dateTime + ":" + nonce + ":" + payload.toBase64() + securityKeys.hmacClientSalt)
        return hmacClientKey + ":" + signature + ":" + nonce + ":" + dateTime
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun getSignature(rawSignature: String): String {
        return rawSignature.uppercase(Locale.getDefault()).toSha256().toBase64String()
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun getNonce(rawNonce: String): String
        = rawNonce.toSha256().toBase64String()

    /*
        Builds the table version from the first ten digits of the hash
     */
    @JvmStatic
    fun sanitizeHashToTableVersion(hash: String): String {
        // A hash with fewer than ten digits returns all of its digits.
        return hash.removeNotNumbers().take(10)
    }
}
