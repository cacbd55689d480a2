/*
 * Writes the Crdhldr element for a request: the card holder name through NmTag, then the Authntcn
 * element built from the whole request.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.NmTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

class CrdhldrTag(
    private val nmTag: NmTag = NmTag(),
    private val authntcnTag: AuthntcnTag = AuthntcnTag()
) : AbstractTag<ApiRequest>() {

    companion object {
        private const val TAG: String = "Crdhldr"
    }

    /**
     * Crdhldr and Authntcn are still written for a null request; only the values passed down
     * become null.
     */
    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        openAndCloseTag(xml, TAG) {
            nmTag.serialize(xml, data?.card?.cardHolderName)
            authntcnTag.serialize(xml, data)
        }
    }
}
