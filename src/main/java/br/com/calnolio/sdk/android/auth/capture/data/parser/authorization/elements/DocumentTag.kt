/*
 * Produces the whole XML document for a capture request: it starts the document, writes a root
 * Document element that declares the default namespace, nests the AccptrCmpltnAdvc body inside it,
 * and then ends the document.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import org.xmlpull.v1.XmlSerializer

internal class DocumentTag(
    private val accptrCmpltnAdvcTag: AccptrCmpltnAdvcTag = AccptrCmpltnAdvcTag()
) : AbstractTag<ApiCaptureRequest>() {

    override fun serialize(xml: XmlSerializer, data: ApiCaptureRequest?) {
        // This must run before any tag is written, and true marks the document as standalone in
        // the XML declaration.
        xml.startDocument(ENCONDING, true)
        xml.openAndCloseTag(TAG) {
            xml.attribute(
                "", ATTRIBUTE, ATTRIBUTE_VALUE
            )

            accptrCmpltnAdvcTag.serialize(xml, data)
        }

        // This runs after the root element closes, so the serializer finishes the document and
        // flushes its output.
        xml.endDocument()
    }

    companion object {
        private const val ENCONDING = "UTF-8"
        private const val TAG = "Document"
        private const val ATTRIBUTE = "xmlns"
        private const val ATTRIBUTE_VALUE = "urn:AcceptorCompletionAdviceV02.1"
    }
}
