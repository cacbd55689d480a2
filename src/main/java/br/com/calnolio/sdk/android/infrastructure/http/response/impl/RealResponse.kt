/*
 * Reads and stores the whole body of a URLConnection during construction, gunzipping it when the
 * connection reports gzip encoding, so later content reads reuse the same bytes. The status is
 * fetched by reflection on every access.
 */
package br.com.calnolio.sdk.android.infrastructure.http.response.impl

import br.com.calnolio.sdk.android.infrastructure.http.response.Response
import br.com.calnolio.sdk.android.infrastructure.util.ReflectionUtils
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URLConnection
import java.util.zip.GZIPInputStream
import org.slf4j.LoggerFactory

class RealResponse(
    private val urlConnection: URLConnection,
    private val onStart: () -> Unit
) : Response {

    companion object {
        private val logger = LoggerFactory.getLogger("RealResponse")
    }

    private lateinit var rawContent: ByteArray

    init {
        // The stream is opened before onStart runs, and the constructor blocks until the full body
        // is read.
        processResponseStream(urlConnection.inputStream)
    }

    override val status get() = ReflectionUtils.invokeMethod<Int>(urlConnection, "getResponseCode")

    override val content get() = rawContent

    override val contentString get() = String(content)

    /**
     * Covers 200 through 299, since until excludes 300.
     */
    override val isSuccessful
        get() = status in HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_MULT_CHOICE

    private fun processResponseStream(input: InputStream) {
        onStart()
        val stream: InputStream = when {
            hasCompressedContent() -> {
                logger.debug("decompressing content")
                GZIPInputStream(input)
            }
            else -> {
                logger.debug("content is not compressed")
                input
            }
        }
        rawContent = stream.readBytes()
    }

    /**
     * Only the exact lowercase header gzip matches; a missing header gives false.
     */
    private fun hasCompressedContent(): Boolean = "gzip".equals(urlConnection.contentEncoding)

    override fun toString(): String = contentString
}
