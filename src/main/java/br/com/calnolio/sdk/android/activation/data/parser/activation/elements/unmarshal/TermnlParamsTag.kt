/*
 * Reads a TermnlParams element and returns the card brands that its CrdBrdTbl child yields.
 * SkippingTag consumes every other child so the loop keeps moving through the element.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.CardBrand
import org.xmlpull.v1.XmlPullParser

internal class TermnlParamsTag(
    private val crdBrdTblTag: CrdBrdTblTag = CrdBrdTblTag()
) : AbstractTag<List<CardBrand>>() {

    override val tag: String = "TermnlParams"

    override fun deserialize(xml: XmlPullParser): List<CardBrand> {
        // It starts empty, so an element with no CrdBrdTbl child, or one whose table parses to
        // null, returns an empty list.
        var cardBrands = listOf<CardBrand>()

        readAndPassTag(xml, tag) {
            while (!xml.hasEnded()) {
                when (xml.name) {
                    // With repeated tables, the last non-null list replaces the earlier ones.
                    crdBrdTblTag.tag -> cardBrands = crdBrdTblTag.deserialize(xml) ?: continue
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }

        return cardBrands
    }
}
