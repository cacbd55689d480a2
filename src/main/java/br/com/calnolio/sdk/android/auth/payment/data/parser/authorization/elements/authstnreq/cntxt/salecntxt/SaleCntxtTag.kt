/*
 * Writes the SaleCntxt element of an authorization request and hands the sponsored-merchant
 * details to a SpnsrdMrchntTag, which is passed in through the constructor so another instance can
 * be supplied.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt.salecntxt

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt.salecntxt.spnsrdmrchnt.SpnsrdMrchntTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

class SaleCntxtTag(
    private val spnsrdMrchntTag: SpnsrdMrchntTag = SpnsrdMrchntTag()
) : AbstractTag<ApiRequest>() {

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        openAndCloseTag(xml, TAG) {
            // The SaleCntxt element is written for every call, so a null request or a missing
            // sponsoredMerchantInfo leaves it with no SpnsrdMrchnt child.
            data?.sponsoredMerchantInfo?.let {
                spnsrdMrchntTag.serialize(xml, it)
            }
        }
    }

    companion object {
        private const val TAG = "SaleCntxt"
    }
}
