/*
 * Reads a CrdBrd element into a CardBrand, filling the id, description and type from the Id,
 * description and brand type child tags, and skipping any other child. A field whose tag is
 * missing or yields null keeps the CardBrand default.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.BrandTypeTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.DescriptionTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.IdTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.CardBrand

import org.xmlpull.v1.XmlPullParser

internal class CrdBrdTag(
    private val idTag: IdTag = IdTag(),
    private val descriptionTag: DescriptionTag = DescriptionTag(),
    private val brandTypeTag: BrandTypeTag = BrandTypeTag()
) : AbstractTag<CardBrand?>() {

    override val tag: String = "CrdBrd"

    override fun deserialize(xml: XmlPullParser): CardBrand? {
        val cardBrand = CardBrand()
        xml.readAndPassTag(tag) {
            while (!xml.hasEnded()) {
                when (xml.name) {
                    // toInt throws NumberFormatException on non-numeric text: "12" gives 12, while
                    // "1A" stops parsing with that exception. The brand type below behaves the
                    // same way.
                    idTag.tag -> idTag.deserialize(xml)?.run { cardBrand.id = this.toInt() }
                    descriptionTag.tag -> descriptionTag.deserialize(xml)?.run { cardBrand.description = this }
                    brandTypeTag.tag -> brandTypeTag.deserialize(xml)?.run { cardBrand.type = this.toInt() }
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }

        return cardBrand
    }
}
