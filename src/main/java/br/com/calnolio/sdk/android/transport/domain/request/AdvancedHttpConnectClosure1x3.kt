/*
 * Wraps an abort callback as a no-argument function that passes it the connection event list read
 * from http at each invocation.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent

internal class AdvancedHttpConnectClosure1x3(
    private val onAbort: (List<ConnectionEvent>) -> Unit,
    private val http: AdvancedHttp
) : () -> Unit {
    override fun invoke() {
        onAbort(http.connectionEventList)
    }
}
