/*
 * Handles a connection failure for AdvancedHttp by first reporting a CONNECTION failure type to
 * the connection manager, then passing the stored throwable to the error callback inside
 * http.exceptionSafe.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.transport.domain.model.PriorityHostFailureTypeEnum

internal class AdvancedHttpTryConnectFallbackClosure4(
    private val http: AdvancedHttp,
    private val onError: (throwable: Throwable) -> Unit,
    private val throwable: Throwable,
) : () -> Unit {
    override fun invoke() {
        http.connectionManager.onFailure(priorityHostFailureTypeEnum = PriorityHostFailureTypeEnum.CONNECTION)
        http.exceptionSafe {
            onError.invoke(throwable)
        }
    }
}
