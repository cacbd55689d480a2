/*
 * Writes and reads the SctyTrlr element and hands its CnttTp child to one CnttTpTag instance.
 * Writing always emits CnttTp holding the fixed value DATA. Reading loops over the children until
 * xml.hasEnded() is true. A child named CnttTp goes to that tag, and any other name goes to a new
 * SkippingTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.sctytrlr

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

internal class SctyTrlrTag(
    private val cnttTpTag: CnttTpTag = CnttTpTag(),
) : AbstractTag<Void>() {
    override val tag: String = TAG_SCTY_TRLR

    override fun serialize(xml: XmlSerializer, data: Void?) {
        xml.openAndCloseTag(tag) {
            cnttTpTag.serialize(xml, TAG_CNTT_TP)
        }
    }

    override fun deserialize(xml: XmlPullParser, data: Void?) {
        xml.readAndPassTag(tag) {
            while (!xml.hasEnded()) {
                when (xml.name) {
                    cnttTpTag.tag -> {
                        cnttTpTag.deserialize(xml)
                    }
                    else -> {
                        // Any unexpected child goes to SkippingTag, so the loop still has a branch
                        // that handles it.
                        SkippingTag(xml.name).deserialize(xml)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG_SCTY_TRLR = "SctyTrlr"
        /**
         * This is the text written inside CnttTp, not an element name, even though it has the TAG_
         * prefix.
         */
        private const val TAG_CNTT_TP = "DATA"
    }
}
