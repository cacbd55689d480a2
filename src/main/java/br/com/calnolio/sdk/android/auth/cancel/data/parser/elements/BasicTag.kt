/*
 * Base for text-only elements; subclasses only name the tag, and serialize writes the string as
 * its trimmed text.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.elements

import org.xmlpull.v1.XmlSerializer

abstract class BasicTag : AbstractTag<String>() {

    override fun serialize(xml: XmlSerializer, data: String?) {
        doSerialize(xml, tag, data)
    }

    abstract protected val tag: String
}
