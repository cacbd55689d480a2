/*
 * Wraps a connection in a request that carries the caller's send and receive callbacks and, when
 * the text is not blank, a body.
 */
package br.com.calnolio.sdk.android.transport.domain.connection

import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.infrastructure.http.request.Request

internal fun Connection.request(
    requestBody: String,
    onSendStart: () -> Unit = {},
    onSendComplete: () -> Unit = {},
    onReceiveStart: () -> Unit = {},
    onReceiveComplete: () -> Unit = {}
): Request {
    return Request.builder(this)
        .onSendStart(onSendStart)
        .onSendComplete(onSendComplete)
        .onReceiveStart(onReceiveStart)
        .onReceiveComplete(onReceiveComplete)
        .apply {
            // Whitespace-only or empty text is never set as content, so such a request is built
            // without a body.
            if (requestBody.isNotBlank()) {
                body(content = requestBody)
            }
        }
        .build()
}
