/*
 * Captures a throwable so that a later no-argument call delivers it to onError.
 */
package br.com.calnolio.sdk.android.transport.domain.request

internal class AdvancedHttpDoSendClosure2(
    private val onError: (Throwable) -> Unit,
    private val throwable: Throwable,
) : () -> Unit {
    override fun invoke() {
        onError(throwable)
    }
}
