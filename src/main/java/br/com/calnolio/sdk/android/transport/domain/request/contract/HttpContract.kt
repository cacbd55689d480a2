/*
 * Declares a transport contract with two request paths: connect, closed by disconnect, and send,
 * which carries a request body. Each takes its own queries and headers and reports through start,
 * complete, error and abort callbacks, which default to no-ops.
 */
package br.com.calnolio.sdk.android.transport.domain.request.contract

import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent
import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.infrastructure.http.response.Response

interface HttpContract {
    /**
     * Every result callback here gets a list of ConnectionEvent values, while send's callbacks get
     * a single SendEvent.
     */
    fun connect(
        queries: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        onStart: () -> Unit = {},
        onComplete: (connectionEvent: List<ConnectionEvent>) -> Unit = {},
        onError: (throwable: Throwable, connectionEvent: List<ConnectionEvent>) -> Unit = { _, _ -> },
        onAbort: (connectionEvent: List<ConnectionEvent>) -> Unit = {}
    )
    fun disconnect()

    /**
     * Only onComplete also receives the Response; onError and onAbort get just the SendEvent.
     */
    fun send(
        requestBody: String = "",
        queries: Map<String, String> = mapOf(),
        headers: Map<String, String> = mapOf(),
        onStart: () -> Unit = {},
        onComplete: (response: Response, sendEvent: SendEvent) -> Unit = { _, _ -> },
        onError: (throwable: Throwable, sendEvent: SendEvent) -> Unit = {_, _ -> },
        onAbort: (sendEvent: SendEvent) -> Unit = {}
    )

    fun addQuery(key: String, value: String)
    fun addHeader(key: String, value: String)
}
