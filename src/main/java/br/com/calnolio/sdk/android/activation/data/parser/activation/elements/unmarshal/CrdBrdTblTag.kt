/*
 * Reads a "CrdBrdTbl" element into a list of CardBrand values by walking its children until the
 * element ends. Each "CrdBrd" child is passed to a CrdBrdTag, and any other child is handed to a
 * SkippingTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.CardBrand
import org.xmlpull.v1.XmlPullParser

internal class CrdBrdTblTag(
    private val crdBrdTag: CrdBrdTag = CrdBrdTag()
) : AbstractTag<List<CardBrand>>() {
    override val tag: String = "CrdBrdTbl"

    override fun deserialize(xml: XmlPullParser): List<CardBrand> {
        val tableCardBrands: MutableList<CardBrand> = mutableListOf();
        readAndPassTag(xml, tag) {
            while (!hasEnded(xml)) {
                when(xml.name) {
                    crdBrdTag.tag -> {
                        // A child that deserializes to null is dropped. The list keeps document
                        // order, so it can be shorter than the number of children, or empty.
                        val cardBrand = crdBrdTag.deserialize(xml) ?: continue
                        tableCardBrands.add(cardBrand)
                    }
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }
        return tableCardBrands
    }
}
