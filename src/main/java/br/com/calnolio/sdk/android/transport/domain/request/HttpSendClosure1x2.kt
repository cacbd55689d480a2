/*
 * Defers a send through Http.doSend, adapting SendEvent-aware callbacks to the single-argument or
 * no-argument forms that doSend takes.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.infrastructure.http.response.Response

internal class HttpSendClosure1x2(
    private val http: Http,
    private val requestBody: String,
    private val onStart: () -> Unit,
    private val sendEvent: SendEvent,
    private val onComplete: (response: Response, sendEvent: SendEvent) -> Unit,
    private val onError: (throwable: Throwable, sendEvent: SendEvent) -> Unit,
    private val onAbort: (sendEvent: SendEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        http.doSend(
            requestBody = requestBody,
            onStart = onStart,
            onComplete = { onComplete.invoke(it, sendEvent) },
            onError = { onError.invoke(it, sendEvent) },
            onAbort = { onAbort.invoke(sendEvent) },
            sendEvent = sendEvent
        )
    }
}
