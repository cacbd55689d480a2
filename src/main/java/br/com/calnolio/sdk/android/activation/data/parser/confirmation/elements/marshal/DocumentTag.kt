/*
 * Produces a whole XML document for a confirmation. It starts a standalone UTF-8 document and
 * writes the root Document element with three namespace attributes. It then hands the body and the
 * Confirmation to the StsRpt tag and ends the document. The serializer needs its output set before
 * this call.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.request.Confirmation

import org.xmlpull.v1.XmlSerializer

internal class DocumentTag(
    internal val stsRptTag: StsRptTag = StsRptTag()
) : AbstractTag<Confirmation>() {

    companion object {
        private const val ATTRIBUTE_XMLNS = "xmlns"
        private const val ATTRIBUTE_XMLNS_VALUE = "urn:StatusReportV02.1"
        private const val ATTRIBUTE_XMLNS_XSD = "xmlns:xsd"
        private const val ATTRIBUTE_XMLNS_XSD_VALUE = "http://www.w3.org/2001/XMLSchema"
        private const val ATTRIBUTE_XMLNS_XSI = "xmlns:xsi"
        private const val ATTRIBUTE_XMLNS_XSI_VALUE = "http://www.w3.org/2001/XMLSchema-instance"
        private const val ENCONDING = "UTF-8"
    }

    override val tag: String = "Document"

    override fun serialize(xml: XmlSerializer, data: Confirmation?) {
        xml.startDocument(ENCONDING, true)
        xml.openAndCloseTag(tag) {
            // These attribute calls must stay ahead of stsRptTag.serialize, because XmlSerializer
            // accepts attributes only right after a start tag and before any child content.
            xml.attribute("", ATTRIBUTE_XMLNS_XSD, ATTRIBUTE_XMLNS_XSD_VALUE)
            xml.attribute("", ATTRIBUTE_XMLNS_XSI, ATTRIBUTE_XMLNS_XSI_VALUE)
            xml.attribute("", ATTRIBUTE_XMLNS, ATTRIBUTE_XMLNS_VALUE)
            stsRptTag.serialize(xml, data)
        }
        // endDocument closes any start tags still open and flushes the output.
        xml.endDocument()
    }

}
