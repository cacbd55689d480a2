/*
 * Adapts onError to a throwable-only handler, pairing each received throwable with the SendEvent
 * fixed when this closure was built.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent

internal class AdvancedHttpSendClosure4x1x2(
    private val onError: (Throwable, SendEvent) -> Unit,
    private val sendEvent: SendEvent
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        onError(throwable, sendEvent)
    }
}
