/*
 * Supplies pin pad details for an activation request. The device object is fetched once at
 * construction, while each property is read again on every access, from that object or, for the
 * model, from the context.
 */
package stone.providers.model.activation

import android.content.Context
import br.com.calnolio.sdk.android.activation.domain.model.api.request.PinPadInfo
import stone.utils.SelveTixDevice
import stone.utils.Stone
import stone.utils.extensions.fancyAndroidDeviceNameIfNeeded

internal class ActivationPinPadInfo(private val context: Context) : PinPadInfo {

    private val selveTixDevice: SelveTixDevice = Stone.getSelveTixDevice()

    override val manufacturer: String get() = selveTixDevice.selveTixManufacturer

    override val model: String get() = context.fancyAndroidDeviceNameIfNeeded

    override val serialNumber: String get() = selveTixDevice.selveTixSerialNumber
}
