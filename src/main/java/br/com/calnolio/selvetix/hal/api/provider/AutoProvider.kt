package br.com.calnolio.selvetix.hal.api.provider

/**
 * Finds the DeviceProvider of the device the app runs on: the known providers are tried in order
 * and the first whose class loads is built once and kept.
 */
object AutoProvider {

    private val providerClassNames = listOf(
        "br.com.calnolio.selvetix.hal.landi.provider.LandiDeviceProvider",
        // Stand-in (stubs/) for running without a terminal; last, so a terminal's provider wins.
        "br.com.calnolio.selvetix.hal.standin.StandInDeviceProvider"
    )

    @Volatile
    private var provider: DeviceProvider? = null

    @JvmStatic
    fun getProvider(): DeviceProvider =
        provider ?: synchronized(this) {
            provider ?: resolve().also { provider = it }
        }

    private fun resolve(): DeviceProvider =
        providerClassNames.firstNotNullOfOrNull { className ->
            try {
                Class.forName(className).getDeclaredConstructor().newInstance() as DeviceProvider
            } catch (e: ReflectiveOperationException) {
                null
            }
        } ?: throw IllegalStateException("No DeviceProvider available on this device")
}
