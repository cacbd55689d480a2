/*
 * Collects a body and four lifecycle callbacks for one Connection and turns them into a
 * RealRequest. Each setter returns the builder for chaining, and the callbacks default to no-ops.
 * The body setters reject GET connections as soon as they are called. Each build call creates a
 * new RealRequest from the current values, so one builder can produce several requests.
 */
package br.com.calnolio.sdk.android.infrastructure.http.request.impl

import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.infrastructure.http.connection.Method
import br.com.calnolio.sdk.android.infrastructure.http.request.Request
import java.util.concurrent.TimeUnit

internal open class RequestBuilder constructor(
    private val connection: Connection
) {

    private var body: RequestBody? = null
    private var onSendStart: () -> Unit = { }
    private var onSendComplete: () -> Unit = { }
    private var onReceiveStart: () -> Unit = { }
    private var onReceiveComplete: () -> Unit = { }

    fun body(content: String) = this.apply {
        ensureBodyIsAllowed()
        this.body = RequestBody.Builder().content(content).build()
    }

    fun body(content: ByteArray) = this.apply {
        ensureBodyIsAllowed()
        this.body = RequestBody.Builder().content(content).build()
    }

    fun onSendStart(block: () -> Unit) = this.apply {
        this.onSendStart = block
    }

    fun onSendComplete(block: () -> Unit) = this.apply {
        this.onSendComplete = block
    }

    fun onReceiveStart(block: () -> Unit) = this.apply {
        this.onReceiveStart = block
    }

    fun onReceiveComplete(block: () -> Unit) = this.apply {
        this.onReceiveComplete = block
    }

    open fun build(): Request {
        // Requests built from this builder share the same RequestBody object and callback lambdas
        // rather than copies of them.
        return RealRequest(connection).also {
            it.body = body
            it.onSendStart = onSendStart
            it.onSendComplete = onSendComplete
            it.onReceiveStart = onReceiveStart
            it.onReceiveComplete = onReceiveComplete
        }
    }

    private fun convertToMilliseconds(timeout: Int, unit: TimeUnit): Int {
        return TimeUnit.MILLISECONDS.convert(timeout.toLong(), unit).toInt()
    }

    private fun ensureBodyIsAllowed() {
        // Rejecting GET here keeps callers from setting a body that execute would silently skip
        // for GET.
        if (connection.method == Method.GET) {
            throw IllegalArgumentException("GET request do not allow include a body")
        }
    }
}
