/*
 * Binds a SendEvent fixed at construction to onAbort, so calling it without arguments reports that
 * same event.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent

internal class AdvancedHttpSendClosure3(
    private val onAbort: (SendEvent) -> Unit,
    private val sendEvent: SendEvent
) : () -> Unit {
    override fun invoke() {
        onAbort(sendEvent)
    }
}
