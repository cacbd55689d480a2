/*
 * Captures an error callback with a specific ConnectException and SendEvent, so the failure can be
 * reported later through a no-argument call.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.commons.exceptions.http.ConnectException

class AdvancedHttpSendClosure4x5(
    private val onError: (throwable: Throwable, sendEvent: SendEvent) -> Unit,
    private val throwable: ConnectException,
    private val sendEvent: SendEvent
) : () -> Unit {
    /**
     * The stored ConnectException is passed where the callback expects a general Throwable.
     */
    override fun invoke() = onError.invoke(throwable, sendEvent)
}
