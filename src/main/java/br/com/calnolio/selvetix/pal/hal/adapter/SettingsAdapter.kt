/*
 * Bridges the domain SettingsApi to the hal Settings, passing the status bar toggle straight
 * through and rebuilding the hal device info as a domain DeviceInfo.
 */
package br.com.calnolio.selvetix.pal.hal.adapter

import br.com.calnolio.payment.domain.datamodel.DeviceInfo
import br.com.calnolio.payment.domain.interfaces.device.SettingsApi
import br.com.calnolio.selvetix.hal.api.settings.Settings

class SettingsAdapter(private val settings: Settings) : SettingsApi {
    override fun enableStatusBar(isEnabled: Boolean) = settings.enableStatusBar(isEnabled)

    /**
     * The domain firmwareVersion is filled from osBuildNumber, and fullDeviceName from
     * getManufacturerModel.
     */
    override fun getDeviceInfo(): DeviceInfo = settings.retrieveDeviceInfo().run {
        DeviceInfo.builder()
            .serialNumber(serialNumber)
            .isSelveTix(isSelveTix)
            .manufacturerName(manufacturerName)
            .fullDeviceName(getManufacturerModel())
            .firmwareVersion(osBuildNumber)
            .build()
    }
}
