/*
 * Defers a send: invoking it starts http.doSend with the stored request body, start callback and
 * SendEvent.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.infrastructure.http.response.Response

internal class AdvancedHttpSendClosure4x2(
    private val http: AdvancedHttp,
    private val requestBody: String,
    private val onStart: () -> Unit,
    private val sendEvent: SendEvent,
    private val onComplete: (Response, SendEvent) -> Unit,
    private val onError: (Throwable, SendEvent) -> Unit,
    private val onAbort: (SendEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        http.doSend(
            requestBody,
            onStart,
            { onComplete(it, sendEvent) },
            { onError(it, sendEvent) },
            { onAbort(sendEvent) },
            sendEvent
        )
    }
}
