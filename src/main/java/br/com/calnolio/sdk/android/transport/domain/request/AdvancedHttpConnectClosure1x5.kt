/*
 * Adapts onError to a throwable-only handler; each invocation forwards the received throwable
 * together with the connection event list read from http at that moment.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent

internal class AdvancedHttpConnectClosure1x5(
    private val onError: (Throwable, List<ConnectionEvent>) -> Unit,
    private val http: AdvancedHttp,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        onError(
            throwable,
            http.connectionEventList
        )
    }
}
