/*
 * Writes the Cntxt element for an ApiRequest, nesting the payment context before the sale context.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt.salecntxt.SaleCntxtTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

class CntxtTag(
    private val pmtCntxtTag: PmtCntxtTag = PmtCntxtTag(),
    private val saleCntxtTag: SaleCntxtTag = SaleCntxtTag()
) : AbstractTag<ApiRequest>() {

    companion object {
        private const val TAG = "Cntxt"
    }

    /**
     * The full, possibly null request goes to both children, and each picks out the fields it
     * needs; the order of the two calls fixes the element order.
     */
    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.run {
            openAndCloseTag(TAG) {
                pmtCntxtTag.serialize(xml, data)
                saleCntxtTag.serialize(xml, data)
            }
        }
    }
}
