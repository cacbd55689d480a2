/*
 * Writes the Envt element of an authorization request by calling four child serializers in a fixed
 * order: merchant, POI, card, then cardholder. The merchant child gets only the request's
 * merchantInfo, while the other three get the whole ApiRequest.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.card.CardTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr.CrdhldrTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.poi.POITag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

class EnvtTag(
    private val mrchntTag: MrchntTag = MrchntTag(),
    private val poiTag: POITag = POITag(),
    private val cardTag: CardTag = CardTag(),
    private val crdhldrTag: CrdhldrTag = CrdhldrTag()
): AbstractTag<ApiRequest>() {

    /**
     * A null request is not stopped here: the Envt element is opened anyway, and null (or a null
     * merchantInfo) is passed down for each child to handle.
     */
    override fun serialize(xml: XmlSerializer, data: ApiRequest?) = xml.openAndCloseTag(TAG) {
        mrchntTag.serialize(xml, data?.merchantInfo)
        poiTag.serialize(xml, data)
        cardTag.serialize(xml, data)
        crdhldrTag.serialize(xml, data)
    }

    companion object {
        private const val TAG = "Envt"
    }
}
