/*
 * Maps each hardware abstraction requested through DeviceProvider to its Landi implementation,
 * passing the caller's property map straight to the constructor. No instance is cached: every call
 * builds a new object, so separate calls share no state except through the maps passed in.
 */
package br.com.calnolio.selvetix.hal.landi.provider

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.installer.Installer
import br.com.calnolio.selvetix.hal.api.mifare.Mifare
import br.com.calnolio.selvetix.hal.api.network.Network
import br.com.calnolio.selvetix.hal.api.printer.Printer
import br.com.calnolio.selvetix.hal.api.provider.DeviceProvider
import br.com.calnolio.selvetix.hal.landi.bc.LandiPinpad
import br.com.calnolio.selvetix.hal.landi.installer.LandiInstaller
import br.com.calnolio.selvetix.hal.landi.mifare.LandiMifare
import br.com.calnolio.selvetix.hal.landi.network.LandiNetwork
import br.com.calnolio.selvetix.hal.landi.printer.LandiPrinter
import br.com.calnolio.selvetix.hal.landi.settings.LandiSettings

class LandiDeviceProvider : DeviceProvider() {

    /**
     * The pinpad is the only component that also receives a mutable runtime property map and the
     * callbacks object, both handed over unchanged.
     */
    override fun getPinpad(
        properties: Map<String, Any>,
        runtimeProperties: MutableMap<String, Any>,
        callbacks: PinpadCallbacks
    ): Pinpad = LandiPinpad(properties, runtimeProperties, callbacks)

    override fun getInstaller(properties: Map<String, Any>): Installer = LandiInstaller(properties)

    override fun getNetwork(properties: Map<String, Any>): Network = LandiNetwork(properties)

    override fun getPrinter(properties: Map<String, Any>): Printer = LandiPrinter(properties)

    /**
     * The return type is narrowed to LandiSettings, so callers of this provider get the concrete
     * class without casting.
     */
    override fun getSettings(properties: Map<String, Any>): LandiSettings = LandiSettings(properties)

    override fun getMifare(properties: Map<String, Any>): Mifare = LandiMifare(properties)
}
