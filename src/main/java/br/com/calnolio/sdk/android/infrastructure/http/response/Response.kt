/*
 * Read-only view of an HTTP reply's status, body and success flag.
 */
package br.com.calnolio.sdk.android.infrastructure.http.response

interface Response {
    val status: Int
    val content: ByteArray
    val contentString: String
    val isSuccessful: Boolean
}
