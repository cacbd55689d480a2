package br.com.calnolio.sdk.android.auth.capture.data.parser.elements

import br.com.calnolio.sdk.android.auth.capture.data.parser.Element
import org.xmlpull.v1.XmlSerializer

/**
 * Base class for XML tag representation.
 */
abstract class AbstractTag<DataType> : Element<DataType> {

    /**
     * Generates simple xml tag even when text data is null
     */
    protected fun doSerialize(xml: XmlSerializer, tag: String, data: String?) {
        // The element is always emitted. Null text becomes an empty string and surrounding
        // whitespace is trimmed.
        openAndCloseTag(xml, tag) {
            xml.text(data?.trim() ?: "")
        }
    }

    /**
     * @param xml reference to an XML serializer wrapping additional tag
     * @param tag name of a tag wrapping data
     * @param block for passing code that wraps the inner XML tags
     */
    fun openAndCloseTag(xml: XmlSerializer, tag: String, block: () -> Unit) {
        // Uses an empty namespace. The end tag is written after the block, so nested tags close
        // inside this one. If the block throws, the end tag is not written.
        xml.startTag("", tag)
        block()
        xml.endTag("", tag)
    }

    @JvmName("openAndCloseTagOn")
    protected fun XmlSerializer.openAndCloseTag(tag: String, block: () -> Unit) =
        openAndCloseTag(this, tag, block)
}
