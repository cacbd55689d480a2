package br.com.calnolio.sdk.android.transport.domain.request

/**
 * A shared no-op function taking no arguments; calling it changes nothing.
 */
internal object AdvancedHttpDoConnectClosure : () -> Unit {
    override fun invoke() {}
}
