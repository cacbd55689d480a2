/*
 * Writes a SctyTrlr element holding one CnttTp child whose text is always DATA; no input data is
 * read.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.sctytrlr

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.AbstractTag
import org.xmlpull.v1.XmlSerializer

internal class SctyTrlrTag(
    private val cnttTpTag:CnttTpTag = CnttTpTag()
) : AbstractTag<Void?>() {
    override val tag = "SctyTrlr"
    companion object {
        private const val TAG_CNTT_TP = "DATA"
    }
    /**
     * The data argument is ignored, so the output is the same on every call.
     */
    override fun serialize(xml: XmlSerializer, data: Void?) {
        xml.openAndCloseTag(tag) {
            cnttTpTag.serialize(xml, TAG_CNTT_TP)
        }
    }
}
