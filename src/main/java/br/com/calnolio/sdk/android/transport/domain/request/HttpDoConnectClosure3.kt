/*
 * A no-op error handler that accepts a Throwable and discards it.
 */
package br.com.calnolio.sdk.android.transport.domain.request

object HttpDoConnectClosure3 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = Unit
}
