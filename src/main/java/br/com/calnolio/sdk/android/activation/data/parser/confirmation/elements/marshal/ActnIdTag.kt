/*
 * Writes an ActnId element containing an ActnTp child with the fixed value DWNL, then a DataSetId
 * element. The two child tags are written in that order. Both are constructor parameters with
 * defaults, so other instances can be passed in.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.ActnTpTag

import org.xmlpull.v1.XmlSerializer

class ActnIdTag(
    private val actnTpTag: ActnTpTag = ActnTpTag(),
    private val dataSetIdTag: DataSetIdTag = DataSetIdTag()
) : AbstractTag<Void>() {

    companion object {
        private const val TAG_ACTNTP_VALUE = "DWNL"
    }

    override val tag: String = "ActnId"

    /**
     * Nothing from the Void data argument is used. Every call writes the same content.
     */
    override fun serialize(xml: XmlSerializer, data: Void?) {
        xml.openAndCloseTag(tag) {
            actnTpTag.serialize(xml, TAG_ACTNTP_VALUE)
            dataSetIdTag.serialize(xml)
        }
    }
}
