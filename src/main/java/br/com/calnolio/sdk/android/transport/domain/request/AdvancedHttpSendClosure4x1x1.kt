/*
 * Adapts a two-argument completion callback into a Response-only handler by supplying the
 * SendEvent bound at construction as its second argument.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.infrastructure.http.response.Response

internal class AdvancedHttpSendClosure4x1x1(
    private val onComplete: (Response, SendEvent) -> Unit,
    private val sendEvent: SendEvent
) : (Response) -> Unit {
    override fun invoke(response: Response) {
        onComplete(response, sendEvent)
    }
}
