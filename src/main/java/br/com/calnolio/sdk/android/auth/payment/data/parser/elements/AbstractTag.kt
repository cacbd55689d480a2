/*
 * Base for tag writers: openAndCloseTag wraps a block in start and end tags with an empty
 * namespace, and doSerialize uses it to write trimmed text.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.elements

import br.com.calnolio.sdk.android.auth.payment.data.parser.Element
import org.xmlpull.v1.XmlSerializer

abstract class AbstractTag<DataType>: Element<DataType> {

    /**
     * Subclasses may override this to change how text is cleaned.
     */
    open fun clearTagData(data: String?): String? = data?.trim()

    protected fun doSerialize(xml: XmlSerializer, tag: String, data: String?) {
        openAndCloseTag(xml, tag) {
            val clearData = clearTagData(data)
            // Null data still writes the element, with empty text.
            xml.text(clearData ?: "")
        }
    }


    protected fun openAndCloseTag(xml: XmlSerializer, tag: String, block: () -> Unit) {
        xml.startTag("", tag)
        block()
        xml.endTag("", tag)
    }

    /**
     * Gives the extension a distinct JVM name from the three-argument method.
     */
    @JvmName("openAndCloseTagOn")
    protected fun XmlSerializer.openAndCloseTag(tag: String, block: () -> Unit) =
        openAndCloseTag(this, tag, block)
}
