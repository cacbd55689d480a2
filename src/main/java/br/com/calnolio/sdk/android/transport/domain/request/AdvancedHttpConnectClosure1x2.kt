/*
 * Turns a throwable-only error call into onError plus the connection event list, which is read
 * from http when invoked, not when built.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent

internal class AdvancedHttpConnectClosure1x2(
    private val onError: (Throwable, List<ConnectionEvent>) -> Unit,
    private val http: AdvancedHttp
) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        onError(throwable, http.connectionEventList)
    }
}
