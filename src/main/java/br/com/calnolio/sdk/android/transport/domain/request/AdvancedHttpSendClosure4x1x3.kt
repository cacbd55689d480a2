/*
 * Lets onAbort be called with no arguments by supplying the SendEvent captured at construction on
 * every invocation.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent

internal class AdvancedHttpSendClosure4x1x3(
    private val onAbort: (SendEvent) -> Unit,
    private val sendEvent: SendEvent
) : () -> Unit {
    override fun invoke() {
        onAbort(sendEvent)
    }
}
