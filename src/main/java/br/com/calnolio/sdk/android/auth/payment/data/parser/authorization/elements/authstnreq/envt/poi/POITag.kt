/*
 * Writes the POI element for an ApiRequest: the platform name through SysNmTag, then the PIN pad
 * details through CmpntTag, in that order.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.poi

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.SysNmTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

class POITag(
        private val systemName: SysNmTag = SysNmTag(),
        private val component: CmpntTag = CmpntTag()
) : AbstractTag<ApiRequest>(){

    companion object {
        private const val TAG = "POI"
    }

    /**
     * With null data both children still run and receive null.
     */
    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.openAndCloseTag(TAG) {
            this.systemName.serialize(xml, data?.platformName)
            this.component.serialize(xml, data?.pinPadInfo)
        }
    }
}
