/*
 * Wraps card data in a Card element and passes only the request's card to PlainCardDataTag. A null
 * request or card is passed down as null, so the Card element is still opened.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.card

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

class CardTag(
    private val plainCardDataTag: PlainCardDataTag = PlainCardDataTag()
) : AbstractTag<ApiRequest>() {

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) = xml.openAndCloseTag(TAG){
        plainCardDataTag.serialize(xml, data?.card)
    }

    companion object {
        private const val TAG = "Card"
    }
}
