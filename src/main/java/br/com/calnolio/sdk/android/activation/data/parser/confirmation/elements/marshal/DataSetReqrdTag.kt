/*
 * Writes a DataSetReqrd element that wraps an Id element holding a single Tp child with the fixed
 * value MGTP. No caller data is used.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.TpTag

import org.xmlpull.v1.XmlSerializer

class DataSetReqrdTag(
    internal val tpTag: TpTag = TpTag()
) : AbstractTag<Void>() {

    companion object {
        private const val TAG_ID = "Id"
        private const val TAG_TP_VALUE = "MGTP"
    }

    override val tag: String = "DataSetReqrd"

    override fun serialize(xml: XmlSerializer, data: Void?) {
        xml.openAndCloseTag(tag) {
            // Id has no tag class of its own. It is written inline by name, using TAG_ID.
            xml.openAndCloseTag(TAG_ID) {
                tpTag.serialize(xml, TAG_TP_VALUE)
            }
        }
    }

}
