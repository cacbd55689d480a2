/*
 * Captures a Response at construction so that handing it to onComplete can happen later through a
 * no-argument call.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.infrastructure.http.response.Response

internal class AdvancedHttpDoSendClosure(
    private val onComplete: (Response) -> Unit,
    private val response: Response,
) : () -> Unit {
    override fun invoke() {
        onComplete(response)
    }
}
