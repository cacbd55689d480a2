/*
 * Builds a colon-joined token from SHA-256 digests, each encoded as Base64 without line breaks.
 * calculate first hashes identifying fields into a nonce. It then hashes the uppercased request
 * description into a signature. It returns clientKey, signature, nonce and dateTime joined by
 * colons.
 */
package br.com.calnolio.sdk.android.activation.utils

import android.util.Base64

import java.security.MessageDigest
import java.util.Locale

internal object HmacUtil : Hmac {

    override fun calculate(
        serialNumber: String,
        model: String,
        httpMethod: String,
        requestUri: String,
        payload: String,
        dateTime: String,
        stoneCode: String,
        saltKey: String,
        clientKey: String
    ): String {
        // Fields are concatenated with no separator. The same dateTime feeds the nonce, the
        // signature and the returned string, so all three stay tied to one timestamp.
        val nonce: String = getNonce("$stoneCode$serialNumber$model$dateTime")
        val base64RequestBody: String =
            Base64.encodeToString(payload.toByteArray(), Base64.NO_WRAP)
        val afterSignature: String = getSignature(
            "$clientKey:$httpMethod:$requestUri:$dateTime:$nonce:$base64RequestBody$saltKey"
        )
        return "$clientKey:${afterSignature}:$nonce:$dateTime"
    }

    private fun getSignature(input: String): String {
        return Base64.encodeToString(
            toSha256(input.uppercase(Locale.getDefault())),
            Base64.NO_WRAP
        )
    }

    private fun getNonce(input: String): String {
        return Base64.encodeToString(toSha256(input), Base64.NO_WRAP)
    }

    private fun toSha256(data: String): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        return digest.digest(data.toByteArray())
    }
}
