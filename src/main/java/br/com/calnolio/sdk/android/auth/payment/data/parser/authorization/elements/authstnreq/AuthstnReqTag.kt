/*
 * Writes the AuthstnReq XML element for an ApiRequest. It hands the same request to three child
 * tag writers, Envt, Cntxt and Tx, in that fixed order, inside the block given to openAndCloseTag.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt.CntxtTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.EnvtTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx.TxTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

internal class AuthstnReqTag(
    private val envtTag: EnvtTag = EnvtTag(),
    private val cntxtTag: CntxtTag = CntxtTag(),
    private val txTag: TxTag = TxTag()
) : AbstractTag<ApiRequest>() {

    companion object {
        private const val TAG = "AuthstnReq"
    }

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.run {
            openAndCloseTag(TAG) {
                // The calls run in sequence on one serializer, so swapping them changes the order
                // of the child elements in the output.
                envtTag.serialize(xml, data)
                cntxtTag.serialize(xml, data)
                txTag.serialize(xml, data)
            }
        }
    }
}
