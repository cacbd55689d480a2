/*
 * Writes a full XML request for an Activation: a UTF-8 declaration, a Document root with three
 * namespace declarations, and then all of the root's content from StsRptTag, which gets the same
 * serializer and the Activation, which may be null.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation

import org.xmlpull.v1.XmlSerializer

internal class RequestDocumentTag(
    private val stsRptTag: StsRptTag = StsRptTag()
) : AbstractTag<Activation>() {

    override val tag: String = "Document"

    override fun serialize(xml: XmlSerializer, data: Activation?) {
        xml.apply {
            // Must be the first call on the serializer. The `true` argument marks the declaration
            // standalone.
            startDocument(ENCONDING, true)
            openAndCloseTag(tag) {
                // XmlSerializer accepts attributes only right after a start tag, so all three must
                // be written before stsRptTag adds any child.
                attribute("", ATTRIBUTE_XMLNS_XSD, ATTRIBUTE_XMLNS_XSD_VALUE)
                attribute("", ATTRIBUTE_XMLNS_XSI, ATTRIBUTE_XMLNS_XSI_VALUE)
                attribute("", ATTRIBUTE_XMLNS, ATTRIBUTE_XMLNS_VALUE)
                stsRptTag.serialize(this, data)
            }
            // Ends the document and flushes the output, so nothing may be written after it.
            endDocument()
        }
    }

    companion object {
        private const val ENCONDING = "UTF-8"
        private const val ATTRIBUTE_XMLNS_XSD = "xmlns:xsd"
        private const val ATTRIBUTE_XMLNS_XSD_VALUE = "http://www.w3.org/2001/XMLSchema"
        private const val ATTRIBUTE_XMLNS_XSI = "xmlns:xsi"
        private const val ATTRIBUTE_XMLNS_XSI_VALUE = "http://www.w3.org/2001/XMLSchema-instance"
        private const val ATTRIBUTE_XMLNS = "xmlns"
        private const val ATTRIBUTE_XMLNS_VALUE = "urn:StatusReportV02.1"
    }
}
