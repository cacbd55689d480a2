/*
 * Holds a ConnectException fixed at construction and, when invoked with no arguments, reports it
 * to onError with the connection event list read from http at call time.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent
import br.com.calnolio.sdk.android.commons.exceptions.http.ConnectException

internal class AdvancedHttpConnectClosure1x7(
    private val onError: (Throwable, List<ConnectionEvent>) -> Unit,
    private val throwable: ConnectException,
    private val http: AdvancedHttp,
) : () -> Unit {
    override fun invoke() {
        onError(
            throwable,
            http.connectionEventList
        )
    }
}
