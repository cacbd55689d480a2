/*
 * Gives element writers a helper that wraps a block's output in a start and end tag with an empty
 * namespace. doSerialize uses it for text-only elements, where null becomes empty text and outer
 * whitespace is trimmed, so " 10.00 " is written as "10.00".
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.elements

import br.com.calnolio.sdk.android.auth.cancel.data.parser.Element
import org.xmlpull.v1.XmlSerializer

abstract class AbstractTag<DataType> : Element<DataType> {

    protected fun doSerialize(xml: XmlSerializer, tag: String, data: String?) {
        openAndCloseTag(xml, tag) {
            xml.text(data.orEmpty().trim())
        }
    }

    fun openAndCloseTag(xml: XmlSerializer, tag: String, block: () -> Unit) {
        xml.startTag("", tag)
        block.invoke()
        xml.endTag("", tag)
    }

    /**
     * JvmName keeps this extension's JVM signature apart from the member overload, which takes the
     * same parameter types.
     */
    @JvmName("openAndCloseTagOn")
    protected fun XmlSerializer.openAndCloseTag(tag: String, block: () -> Unit) =
        openAndCloseTag(this, tag, block)
}
