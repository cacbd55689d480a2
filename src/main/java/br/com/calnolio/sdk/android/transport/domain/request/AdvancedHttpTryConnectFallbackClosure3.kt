/*
 * Retries a connection by calling AdvancedHttp.doConnect again with the same queries, headers and
 * callbacks, as a no-argument action.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent
import kotlin.jvm.internal.Ref

internal class AdvancedHttpTryConnectFallbackClosure3(
    private val http: AdvancedHttp,
    private val queries: Map<String, String>,
    private val headers: Map<String, String>,
    private val onStart: () -> Unit,
    private val onComplete: () -> Unit,
    private val onError: (throwable: Throwable) -> Unit,
    private val attempt: Int,
    private val tryFallbackHost: Ref.BooleanRef,
    private val connectionEventList: MutableList<ConnectionEvent>
) : () -> Unit {
    override fun invoke() {
        // Retry the connection as the next attempt
        http.doConnect(
            queries,
            headers,
            onStart,
            onComplete,
            onError,
            attempt = attempt + 1,
            isFallback = tryFallbackHost.element,
            connectionEventList = connectionEventList
        )
    }
}
