/*
 * A do-nothing callback, usable wherever a () -> Unit handler is required.
 */
package br.com.calnolio.sdk.android.transport.domain.request

object HttpDoConnectClosure : () -> Unit {
    override fun invoke() = Unit
}
