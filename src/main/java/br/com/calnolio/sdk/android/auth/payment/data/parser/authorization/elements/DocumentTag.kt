/*
 * Writes the whole authorization request document: the XML declaration, the root Document element
 * with its namespace attribute, and the AccptrAuthstnReq element inside it.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

internal class DocumentTag(
    private val accptrAuthstnReqTag: AccptrAuthstnReqTag = AccptrAuthstnReqTag()
) : AbstractTag<ApiRequest>() {

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.startDocument(ENCONDING, true)
        xml.openAndCloseTag(TAG) {
            // The attribute has to come before the child element, since XmlSerializer accepts
            // attributes only before any content of the open tag.
            xml.attribute("", ATTRIBUTE, ATTRIBUTE_VALUE)
            accptrAuthstnReqTag.serialize(xml, data)
        }
        // endDocument closes any open tags and flushes the output, which PaymentParser.marshal
        // needs before it reads the writer.
        xml.endDocument()
    }

    companion object {
        private const val TAG = "Document"
        private const val ENCONDING = "UTF-8"
        private const val ATTRIBUTE = "xmlns"
        private const val ATTRIBUTE_VALUE = "urn:AcceptorAuthorisationRequestV02.1"
    }
}
