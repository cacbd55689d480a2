/*
 * Reports the Http instance's lastException to the error callback, reading it only when the
 * closure runs.
 */
package br.com.calnolio.sdk.android.transport.domain.request

internal class HttpTryConnectFallbackClosure(
    private val onError: (throwable: Throwable) -> Unit,
    private val http: Http
) : () -> Unit {
    override fun invoke() {
        onError.invoke(http.lastException)
    }
}
