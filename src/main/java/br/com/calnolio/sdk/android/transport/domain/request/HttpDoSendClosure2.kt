/*
 * Pairs an error callback with a throwable so it can be delivered later by a no-argument call.
 */
package br.com.calnolio.sdk.android.transport.domain.request

class HttpDoSendClosure2(
    private val onError: (throwable: Throwable) -> Unit, private val throwable: Throwable
) : () -> Unit {
    override fun invoke() = onError.invoke(throwable)
}
