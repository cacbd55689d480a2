/*
 * Wraps a completion callback as a no-argument function; each call hands it the connection event
 * list as http holds it then.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent

internal class AdvancedHttpConnectClosure1x4(
    private val onComplete: (List<ConnectionEvent>) -> Unit,
    private val http: AdvancedHttp
) : () -> Unit {
    override fun invoke() {
        onComplete(http.connectionEventList)
    }
}
