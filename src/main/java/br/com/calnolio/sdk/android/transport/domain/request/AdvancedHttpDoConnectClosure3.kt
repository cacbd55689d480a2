package br.com.calnolio.sdk.android.transport.domain.request

/**
 * A shared no-op throwable handler; any throwable it receives is ignored.
 */
internal object AdvancedHttpDoConnectClosure3 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}
}
