/*
 * Writes the PlainCardData element by calling five child serializers, whose call order sets the
 * order of the elements inside it.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.card

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiCard
import org.xmlpull.v1.XmlSerializer

class PlainCardDataTag(
    private val panTag: PanTag = PanTag(),
    private val xpryDtTag: XpryDtTag = XpryDtTag(),
    private val cardSctyCdTag: CardSctyCdTag = CardSctyCdTag(),
    private val cardSeqNbTag: CardSeqNbTag = CardSeqNbTag(),
    private val trckDataTag: TrckDataTag = TrckDataTag()
): AbstractTag<ApiCard>() {

    override fun serialize(xml: XmlSerializer, data: ApiCard?) = xml.openAndCloseTag(TAG) {
        // PAN and expiry get single fields. The last three children get the whole card, and the
        // security code and sequence number tags choose from its entry mode whether to write
        // anything.
        panTag.serialize(xml, data?.pan)
        xpryDtTag.serialize(xml, data?.expiryDate)
        cardSctyCdTag.serialize(xml, data)
        cardSeqNbTag.serialize(xml, data)
        trckDataTag.serialize(xml, data)
    }

    companion object {
        private const val TAG = "PlainCardData"
    }
}
