/*
 * Writes the PIN pad description from ApiPinPadInfo as a Cmpnt element holding two groups: an Id
 * group with manufacturer, model and serial number, then a Sts group with the version number. Each
 * field goes to its own child tag, and the output order follows the order of the calls.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.poi

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.IdTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.PrvdrIdTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.SrlNbTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.VrsnNbTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiPinPadInfo
import org.xmlpull.v1.XmlSerializer

/**
 * The child tags are constructor parameters with defaults, so other instances can be passed in.
 */
class CmpntTag(
        private val prvdrIdTag : PrvdrIdTag = PrvdrIdTag(),
        private val idTag: IdTag = IdTag(),
        private val srlNbTag : SrlNbTag = SrlNbTag(),
        private val vrsnNbTag : VrsnNbTag = VrsnNbTag()
) : AbstractTag<ApiPinPadInfo>() {

    companion object {
        private const val TAG_CMPNT = "Cmpnt"
        private const val TAG_ID = "Id"
        private const val TAG_STS = "Sts"
    }

    /**
     * Null data still opens the element and both groups, and every child gets null; what is
     * written for null is up to each child.
     */
    override fun serialize(xml: XmlSerializer, data: ApiPinPadInfo?) {
        xml.openAndCloseTag(TAG_CMPNT) {
            xml.openAndCloseTag(TAG_ID){
                this.prvdrIdTag.serialize(xml, data?.manufacturer)
                this.idTag.serialize(xml, data?.model)
                this.srlNbTag.serialize(xml, data?.serialNumber)
            }
            xml.openAndCloseTag(TAG_STS) {
                this.vrsnNbTag.serialize(xml, data?.versionNumber)
            }
        }
    }
}
