package br.com.calnolio.selvetix.hal.api.provider

import com.alnolix.lar.bc.apos.PinpadProviderAPOS

/**
 * Finds the DeviceProvider of the device the app runs on: the known providers are tried in order
 * and the first that serves this device and whose class loads is built once and kept.
 */
object AutoProvider {

    /**
     * Order matters because the first entry that passes its test and loads wins. The always-true
     * entry must stay last.
     */
    private val providers: List<Pair<String, () -> Boolean>> = listOf(
        // The APOS terminals, known by the model test of their vendor pinpad.
        "br.com.calnolio.selvetix.hal.landi.provider.LandiDeviceProvider" to { PinpadProviderAPOS().check() },
        // Stand-in (stubs/) for running without a terminal; last, so a terminal's provider wins.
        "br.com.calnolio.selvetix.hal.standin.StandInDeviceProvider" to { true }
    )

    @Volatile
    private var provider: DeviceProvider? = null

    @JvmStatic
    fun getProvider(): DeviceProvider =
        provider ?: synchronized(this) {
            // @Volatile publishes the built provider to other threads. If resolve throws, provider
            // stays null and the next call tries again.
            provider ?: resolve().also { provider = it }
        }

    private fun resolve(): DeviceProvider =
        providers.firstNotNullOfOrNull { (className, servesThisDevice) ->
            if (!servesThisDevice()) null else try {
                Class.forName(className).getDeclaredConstructor().newInstance() as DeviceProvider
            } catch (e: ReflectiveOperationException) {
                null
            }
        } ?: throw IllegalStateException("No DeviceProvider available on this device")
}
