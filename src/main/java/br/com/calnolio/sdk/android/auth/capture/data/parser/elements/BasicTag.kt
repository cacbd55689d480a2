package br.com.calnolio.sdk.android.auth.capture.data.parser.elements

import org.xmlpull.v1.XmlSerializer

/**
 * Base class for XML tag representation.
 * This class covers trivial cases when tag has only text in it and no other tags are nested.
 */
abstract class BasicTag : AbstractTag<String>() {

    /**
     * The element name each subclass supplies.
     */
    protected abstract val tag: String

    override fun serialize(xml: XmlSerializer, data: String?) = doSerialize(
        xml = xml,
        tag = tag,
        data = data
    )
}
