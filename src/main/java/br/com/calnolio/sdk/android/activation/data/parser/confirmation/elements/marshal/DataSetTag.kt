/*
 * Writes the DataSet element of a confirmation. First comes an Id element holding a Tp child set
 * to STRP, then the Cntt element, which receives the Confirmation unchanged. The order of calls
 * inside the block puts Id before Cntt.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.TpTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.request.Confirmation

import org.xmlpull.v1.XmlSerializer

internal class DataSetTag(
    internal val tpTag: TpTag = TpTag(),
    private val cnttTag: CnttTag = CnttTag()
) : AbstractTag<Confirmation>() {

    companion object {
        private const val TAG_ID = "Id"
        private const val TAG_TP_VALUE = "STRP"
    }

    override val tag: String = "DataSet"

    override fun serialize(xml: XmlSerializer, data: Confirmation?) {
        xml.openAndCloseTag(tag) {
            xml.openAndCloseTag(TAG_ID) {
                tpTag.serialize(xml, TAG_TP_VALUE)
            }
            // data may be null and is forwarded as is, down to the POICmpnt tag inside Cntt.
            cnttTag.serialize(xml, data)
        }
    }

}
