package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

/**
 * A `BasicTag` is a tag that contains a single key-like value. Common usage of these tags are
 * for a tag identifier, an enumeration like `Pblc`, `Prvt`, etc; and actions ids.
 */
abstract class BasicTag : AbstractTag<String>() {
    /**
     * Writes the string as the tag text, an empty tag when it is null.
     */
    override fun serialize(xml: XmlSerializer, data: String?) =
            doSerialize(xml, tag, data)

    /**
     * Reads the tag text, returning null for an empty tag.
     */
    override fun deserialize(xml: XmlPullParser): String? = doDeserialize(xml, tag)
}
