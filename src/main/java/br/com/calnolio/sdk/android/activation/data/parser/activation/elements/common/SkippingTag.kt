package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

/**
 * Tag used to skip over unknown/unwanted data.
 * Do not use it to serialize data.
 */
internal class SkippingTag(
    private val tagToSkip: String
) : AbstractTag<Unit>() {

    override fun serialize(xml: XmlSerializer, data: Unit?) =
        throw NotImplementedError()

    override val tag get() = tagToSkip

    override fun deserialize(xml: XmlPullParser) {
        readAndPassTag(xml, tag) {
            // Each nested child is skipped recursively under its own name until this tag's end is
            // reached, so arbitrarily deep subtrees are consumed.
            while (!hasEnded(xml)) {
                SkippingTag(xml.name).deserialize(xml)
            }
        }
    }
}
