/*
 * Writes the DataSetReqrd element with the nesting DataSetReqrd > Id > Tp, where Tp holds the
 * fixed value MRPR. The output never depends on input data. Only serialize is overridden here.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.TpTag
import org.xmlpull.v1.XmlSerializer

internal class DataSetReqrdTag(
    private val tpTag: TpTag = TpTag(),
): AbstractTag<Void>() {
    override val tag: String = TAG_DATASETREQD

    override fun serialize(xml: XmlSerializer, data: Void?) {
        xml.openAndCloseTag(tag) {
            xml.openAndCloseTag(TAG_ID) {
                tpTag.serialize(xml, TAG_TP_VALUE)
            }
        }
    }

    companion object {
        private const val TAG_DATASETREQD = "DataSetReqrd"
        private const val TAG_ID = "Id"
        /**
         * This is written as Tp's content, not used as an element name.
         */
        private const val TAG_TP_VALUE = "MRPR"
    }
}
