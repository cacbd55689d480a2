/*
 * Produces a complete cancellation request XML document: the declaration, the namespaced Document
 * root, and the AccptrCxlReq subtree beneath it.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements

import br.com.calnolio.sdk.android.auth.cancel.data.parser.InternalCancellation
import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

internal class DocumentTag(
    private val accptrCxlReqTag: AccptrCxlReqTag = AccptrCxlReqTag()
) : AbstractTag<InternalCancellation>() {

    override fun serialize(xml: XmlSerializer, data: InternalCancellation?) {
        // Passing true marks the XML declaration as standalone.
        xml.startDocument(ENCONDING, true)
        xml.openAndCloseTag(TAG) {
            // XmlSerializer accepts attributes only right after a start tag, so the namespace must
            // be set here, before any child is serialized.
            xml.attribute("", ATTRIBUTE, ATTRIBUTE_VALUE)
            accptrCxlReqTag.serialize(xml, data)
        }
        xml.endDocument()
    }

    companion object {
        private const val TAG = "Document"
        private const val ATTRIBUTE = "xmlns"
        private const val ATTRIBUTE_VALUE = "urn:AcceptorCancellationRequestV02.1"
        private const val ENCONDING = "UTF-8"
    }
}
