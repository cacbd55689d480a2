package br.com.calnolio.sdk.android.transport.domain.request

/**
 * A single shared instance whose no-argument call performs no work whatsoever.
 */
internal object AdvancedHttpDoConnectClosure2 : () -> Unit {
    override fun invoke() {}
}
