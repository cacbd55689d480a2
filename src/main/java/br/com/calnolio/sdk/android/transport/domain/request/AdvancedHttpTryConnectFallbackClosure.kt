/*
 * Defers error reporting for AdvancedHttp: lastException is read when the closure is invoked, not
 * when it is built.
 */
package br.com.calnolio.sdk.android.transport.domain.request

internal class AdvancedHttpTryConnectFallbackClosure(
    private val onError: (throwable: Throwable) -> Unit,
    private val http: AdvancedHttp
) : () -> Unit {
    override fun invoke() = onError.invoke(http.lastException)
}
