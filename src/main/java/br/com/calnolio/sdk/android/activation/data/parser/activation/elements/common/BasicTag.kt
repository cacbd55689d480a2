/*
 * Reads and writes an element holding one text value, under the tag name given by each subclass.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

internal abstract class BasicTag : AbstractTag<String?>() {

    override fun serialize(xml: XmlSerializer, data: String?) {
        doSerialize(xml, tag, data)
    }

    override fun deserialize(xml: XmlPullParser): String? = doDeserialize(xml, tag)
}
