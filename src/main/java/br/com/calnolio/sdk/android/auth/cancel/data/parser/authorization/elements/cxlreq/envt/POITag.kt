/*
 * Writes the POI element, whose content is a system name built from device info by combining model
 * and serial number before the text goes to the system-name writer.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.envt

import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.SysNmTag
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiDeviceInfo
import org.xmlpull.v1.XmlSerializer

internal class POITag(
    private val systemName: SysNmTag = SysNmTag()
) : AbstractTag<ApiDeviceInfo>() {

    override fun serialize(xml: XmlSerializer, data: ApiDeviceInfo?) {
        xml.openAndCloseTag(TAG) {
            getSystemNameFromDeviceInfo(data).let {
                systemName.serialize(xml, it)
            }
        }
    }

    /**
     * Joins the two fields with a spaced dash, so model X1 and serial 123 give "X1 - 123"; a null
     * deviceInfo yields null rather than a string.
     */
    private fun getSystemNameFromDeviceInfo(deviceInfo: ApiDeviceInfo?) =
        deviceInfo?.let {
            "${it.model} - ${it.serialNumber}"
        }

    companion object {
        private const val TAG = "POI"
    }
}
