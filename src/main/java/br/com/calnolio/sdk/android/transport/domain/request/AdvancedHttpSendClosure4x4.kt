/*
 * Wraps an abort callback and its SendEvent into a no-argument function that passes the stored
 * event when run.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent

class AdvancedHttpSendClosure4x4(
    private val onAbort: (sendEvent: SendEvent) -> Unit, private val sendEvent: SendEvent
) : () -> Unit {
    override fun invoke() = onAbort.invoke(sendEvent)
}
