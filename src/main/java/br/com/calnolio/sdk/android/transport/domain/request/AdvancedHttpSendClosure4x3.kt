/*
 * Binds a fixed SendEvent to a two-argument error callback, turning it into a plain (Throwable) ->
 * Unit handler.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent

class AdvancedHttpSendClosure4x3(
    private val onError: (throwable: Throwable, sendEvent: SendEvent) -> Unit,
    private val sendEvent: SendEvent
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = onError.invoke(throwable, sendEvent)
}
