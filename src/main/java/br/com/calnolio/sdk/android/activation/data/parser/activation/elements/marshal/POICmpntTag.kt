/*
 * Turns an Activation into two POICmpnt elements placed side by side. The first is a TERM
 * component that names the pin pad by its manufacturer, model and serial number. The second is an
 * MRPR component whose provider id is the fixed text STONECODE and whose id is the activation's
 * stoneCode. Both use the same injected child tags, so the same TpTag, PrvdrIdTag and IdTag
 * instances each write twice.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.IdTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.PrvdrIdTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SrlNbTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.TpTag
import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation
import org.xmlpull.v1.XmlSerializer

internal class POICmpntTag(
    private val tpTag: TpTag = TpTag(),
    private val prvdrIdTag: PrvdrIdTag = PrvdrIdTag(),
    private val idTag: IdTag = IdTag(),
    private val srlNbTag: SrlNbTag = SrlNbTag()
): AbstractTag<Activation>() {
    override val tag: String = TAG_POI_CMPNT

    override fun serialize(xml: XmlSerializer, data: Activation?) {

        xml.openAndCloseTag(tag) {
            tpTag.serialize(xml, TAG_TP_VALUE_TERM)
            xml.openAndCloseTag(TAG_ID) {
                // If data or pinPadInfo is null, the safe calls pass null to each child tag, and
                // that child tag decides what gets written.
                prvdrIdTag.serialize(xml, data?.pinPadInfo?.manufacturer)
                idTag.serialize(xml, data?.pinPadInfo?.model)
                srlNbTag.serialize(xml, data?.pinPadInfo?.serialNumber)
            }
        }

        // Opening the same tag name a second time makes a repeated sibling, not a nested element,
        // and the output order is always TERM then MRPR.
        xml.openAndCloseTag(tag) {
            tpTag.serialize(xml, TAG_TP_VALUE_MRPR)
            xml.openAndCloseTag(TAG_ID) {
                prvdrIdTag.serialize(xml, TAG_PRVDRID_MRPR)
                idTag.serialize(xml, data?.stoneCode)
            }
        }

    }

    companion object {
        private const val TAG_POI_CMPNT = "POICmpnt"
        private const val TAG_ID = "Id"
        private const val TAG_TP_VALUE_TERM = "TERM"
        private const val TAG_TP_VALUE_MRPR = "MRPR"
        /**
         * This is literal provider-id content, not an element name.
         */
        private const val TAG_PRVDRID_MRPR = "STONECODE"
    }
}
