/*
 * Adapts onAbort to a no-argument function that, on each call, passes it the connection event list
 * read from http at that moment.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent

internal class AdvancedHttpConnectClosure1x6(
    private val onAbort: (List<ConnectionEvent>) -> Unit,
    private val http: AdvancedHttp,
) : () -> Unit {
    override fun invoke() {
        onAbort(
            http.connectionEventList
        )
    }
}
