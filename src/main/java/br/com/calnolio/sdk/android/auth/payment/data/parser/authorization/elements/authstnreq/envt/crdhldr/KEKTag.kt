/*
 * Serializes ApiEncryptionData as a KEK element: its key derivation id goes through KEKIdTag, then
 * its encrypted key goes through NcrptdKeyTag.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiEncryptionData
import org.xmlpull.v1.XmlSerializer

class KEKTag(
    private val kekIdTag: KEKIdTag = KEKIdTag(),
    private val ncrptdKey: NcrptdKeyTag = NcrptdKeyTag()
) : AbstractTag<ApiEncryptionData>() {
    override fun serialize(xml: XmlSerializer, data: ApiEncryptionData?) = openAndCloseTag(xml, TAG) {
        // The order of these calls sets the order of the child elements, and null data still calls
        // both children, each with null.
        kekIdTag.serialize(xml, data?.keyDerivationId)
        ncrptdKey.serialize(xml, data?.encryptedKey)
    }

    companion object {
        private const val TAG = "KEK"
    }
}
