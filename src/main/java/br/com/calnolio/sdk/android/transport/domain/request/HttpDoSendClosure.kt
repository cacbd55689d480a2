/*
 * Holds a Response and a completion callback, and delivers that response to the callback when the
 * no-argument function is invoked.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.infrastructure.http.response.Response

class HttpDoSendClosure(
    private val onComplete: (response: Response) -> Unit,
    private val response: Response
) : () -> Unit {
    override fun invoke() = onComplete.invoke(response)
}
