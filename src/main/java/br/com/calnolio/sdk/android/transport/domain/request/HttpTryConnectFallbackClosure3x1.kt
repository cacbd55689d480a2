/*
 * Holds an error callback and a throwable, and hands that exact throwable to the callback on
 * invocation.
 */
package br.com.calnolio.sdk.android.transport.domain.request

class HttpTryConnectFallbackClosure3x1(
    private val onError: (throwable: Throwable) -> Unit,
    private val throwable: Throwable
) : () -> Unit {
    override fun invoke() {
        onError.invoke((throwable))
    }
}
