/*
 * Reads and writes the POIId element, which holds a Tp child and an Issr child. Reading accepts
 * those children in any order, skips unknown ones and stores nothing. Writing always emits Tp then
 * Issr, filled with the fixed values from the companion object.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.poiid

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.TpTag
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

/**
 * Both child tags can be injected, for example in tests; the defaults create fresh instances.
 */
internal class POIIdTag(
    private val tpTag: TpTag = TpTag(),
    private val issrTag: IssrTag = IssrTag()
) : AbstractTag<Nothing?>() {
    override val tag = "POIId"

    override fun deserialize(xml: XmlPullParser, data: Nothing?) {
        xml.readAndPassTag(tag) {
            // Every branch, including SkippingTag for unknown names, deserializes the current
            // child so the parser moves past it before the end check.
            while (!xml.hasEnded()) {
                when (xml.name) {
                    tpTag.tag -> tpTag.deserialize(xml)
                    issrTag.tag -> issrTag.deserialize(xml)
                    // Unknown child elements are skipped
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }
    }

    /**
     * The data argument is always null, so the output depends only on the constants: Tp text OPOI,
     * then Issr text TMGT.
     */
    override fun serialize(xml: XmlSerializer, data: Nothing?) {
        xml.openAndCloseTag(tag) {
            tpTag.serialize(xml, TAG_TP_VALUE)
            issrTag.serialize(xml, TAG_ISSR_VALUE)
        }
    }

    companion object {
        private const val TAG_TP_VALUE = "OPOI"
        private const val TAG_ISSR_VALUE = "TMGT"
    }
}
