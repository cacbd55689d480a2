/*
 * Holds request bytes and streams them out. The nested Builder fills a single RequestBody
 * instance, and write sends the bytes, then flushes and closes the stream.
 */
package br.com.calnolio.sdk.android.infrastructure.http.request.impl

import br.com.calnolio.sdk.android.infrastructure.http.request.Body
import java.io.IOException
import java.io.OutputStream

class RequestBody : Body() {

    class Builder() {

        private val requestBody = RequestBody()

        fun content(content: String): Builder {
            // toByteArray encodes the string as UTF-8.
            requestBody.content = content.toByteArray()
            return this
        }

        fun content(content: ByteArray): Builder {
            requestBody.content = content
            return this
        }

        fun build(): RequestBody {
            return requestBody
        }
    }

    @Throws(IOException::class)
    fun write(outputStream: OutputStream) {
        outputStream.write(content)
        outputStream.flush()
        // Closing finishes a GZIPOutputStream's trailer and also closes the connection stream
        // beneath it.
        outputStream.close()
    }
}
