/*
 * Writes the AccptrAuthstnReq element of the authorization request: a header built from the
 * request's appInfo, followed by the request body from AuthstnReqTag.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.AuthstnReqTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.header.HdrTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

internal class AccptrAuthstnReqTag(
    private val hdrTag: HdrTag = HdrTag(),
    private val authstnReqTag: AuthstnReqTag = AuthstnReqTag()
) : AbstractTag<ApiRequest>() {

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.openAndCloseTag(TAG) {
            // The header is written before the body, so the children come out in that order; a
            // null request passes null to both child tags.
            hdrTag.serialize(xml, data?.appInfo)
            authstnReqTag.serialize(xml, data)
        }
    }

    companion object {
        private const val TAG: String = "AccptrAuthstnReq"
    }
}
