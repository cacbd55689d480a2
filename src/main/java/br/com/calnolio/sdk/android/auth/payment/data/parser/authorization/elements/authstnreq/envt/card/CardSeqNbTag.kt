/*
 * Writes the card sequence number as a single CardSeqNb element, only for the chip entry modes ICC
 * and PICC.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.card

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiCard
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiEntryModeEnum
import org.xmlpull.v1.XmlSerializer

class CardSeqNbTag : AbstractTag<ApiCard>() {

    override fun serialize(xml: XmlSerializer, data: ApiCard?) {
        when(data?.entryMode) {
            ApiEntryModeEnum.ICC, ApiEntryModeEnum.PICC -> {
                // Reaching this branch means data is non-null. A blank sequence number returns
                // from serialize, so no element is written.
                if (data.sequenceNumber.isBlank()) return
                doSerialize(xml, TAG, data.sequenceNumber)
            }
            else -> {}
        }
    }

    companion object {
        private const val TAG = "CardSeqNb"
    }
}
