/*
 * Writes the Authntcn element: the authentication method first, then the online PIN block, which
 * CrdhldrOnLinePINTag adds only for online PIN.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

class AuthntcnTag(
    private val authntcnMtdTag: AuthntcnMtdTag = AuthntcnMtdTag(),
    private val crdhldrOnLinePINTag: CrdhldrOnLinePINTag = CrdhldrOnLinePINTag()
) : AbstractTag<ApiRequest>() {

    companion object {
        private const val TAG: String = "Authntcn"
    }

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        openAndCloseTag(xml, TAG) {
            // A null request, card or mode passes null to the method tag.
            authntcnMtdTag.serialize(xml, data?.card?.authenticationMode?.value)
            crdhldrOnLinePINTag.serialize(xml, data)
        }
    }
}
