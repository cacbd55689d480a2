/*
 * Runs one HTTP exchange on the Connection's URLConnection and hands that connection to
 * RealResponse. execute sets status to SENDING, writes any body for non-GET methods, sets SENT,
 * then builds the response with the send and receive callbacks firing around it. Any failure sets
 * ERROR, and the connection is disconnected after every attempt.
 */
package br.com.calnolio.sdk.android.infrastructure.http.request.impl

import br.com.calnolio.sdk.android.commons.exceptions.http.ReadException
import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.infrastructure.http.connection.Method
import br.com.calnolio.sdk.android.infrastructure.http.request.Request
import br.com.calnolio.sdk.android.infrastructure.http.request.Status
import br.com.calnolio.sdk.android.infrastructure.http.response.Response
import br.com.calnolio.sdk.android.infrastructure.http.response.impl.RealResponse
import java.io.IOException
import java.net.URLConnection
import java.util.zip.GZIPOutputStream
import org.slf4j.LoggerFactory

internal class RealRequest constructor(
    override val connection: Connection
) : Request {

    companion object {
        private val logger = LoggerFactory.getLogger("RealRequest")
    }

    override var body: RequestBody? = null
    override var onSendStart: () -> Unit = { }
    override var onSendComplete: () -> Unit = { }
    override var onReceiveStart: () -> Unit = { }
    override var onReceiveComplete: () -> Unit = { }
    override var status: Status = Status.UNINITIALIZED
        private set

    private val urlConnection: URLConnection
        get() = connection.urlConnection

    @Suppress("BlockingMethodInNonBlockingContext")
    @Throws(ReadException::class)
    override fun execute(): Response {
        try {
            // This runs inside the try, so an exception from the callback also ends in ERROR and a
            // ReadException.
            onSendStart()

            status = Status.SENDING

            return when (connection.method) {
                // GET opens no output stream and writes no body, even if one is set.
                Method.GET -> {

                    status = Status.SENT

                    createResponse()
                }
                else -> {
                    // When Content-Encoding is gzip, the body bytes are compressed through
                    // GZIPOutputStream on their way to the connection.
                    val stream = when {
                        shouldCompressContent() -> {
                            logger.debug("compressing content")
                                GZIPOutputStream(urlConnection.getOutputStream())
                        }
                        else -> {
                            logger.debug("content is not compressed")
                                urlConnection.getOutputStream()
                        }
                    }

                    body?.let {
                        it.write(stream)
                    }

                    status = Status.SENT

                    createResponse()
                }
            }

        } catch (throwable: Throwable) {

            status = Status.ERROR

            throw ReadException(throwable)
        } finally {
            // This runs after both success and failure, once createResponse has returned or
            // thrown.
            connection.disconnect()
        }


    }

    /**
     * The match is exact, so a header value such as "GZIP" or "gzip, deflate" selects the plain
     * stream.
     */
    private fun shouldCompressContent() = connection.header("Content-Encoding") == "gzip"

    @Throws(IOException::class)
    private fun createResponse(): RealResponse {
        return try {
            // The block passed in fires onSendComplete and then onReceiveStart. onReceiveComplete
            // runs in finally, so it fires even when building the response throws.
            RealResponse(urlConnection) {
                onSendComplete()
                onReceiveStart()
            }
        } finally {
            onReceiveComplete()
        }
    }

}
