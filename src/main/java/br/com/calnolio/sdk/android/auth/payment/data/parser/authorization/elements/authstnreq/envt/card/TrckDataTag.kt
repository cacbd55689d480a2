/*
 * Writes the card's track data as repeated TrckData elements, one per non-blank track, each
 * holding a TrckNb number and then a TrckVal value. serialize picks the source by entry mode. Chip
 * or contactless cards supply only iccTrack2. Any other mode, or a null card, reads the three
 * magnetic stripe tracks. Both paths go through addTrack, which builds each element.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.card

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiCard
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiEntryModeEnum
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiIccData
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiMagStripeData
import org.xmlpull.v1.XmlSerializer

class TrckDataTag(
    private val trckNbTag: TrckNbTag = TrckNbTag(),
    private val trckValTag: TrckValTag = TrckValTag()
) : AbstractTag<ApiCard>() {

    companion object {
        private const val TAG: String = "TrckData"
        private const val TRACK_NUMBER_ONE = "1"
        private const val TRACK_NUMBER_TWO = "2"
        private const val TRACK_NUMBER_THREE = "3"
    }

    /**
     * A null card falls to the else branch with null stripe data, so nothing is written.
     */
    override fun serialize(xml: XmlSerializer, data: ApiCard?) {
        // Chip and contactless reads only carry track 2; everything else uses the magnetic stripe tracks
        if (data?.entryMode == ApiEntryModeEnum.ICC || data?.entryMode == ApiEntryModeEnum.PICC) {
            configureIccTrack(xml, data.iccData)
        } else {
            configureMagStripeTrack(xml, data?.magStripeData)
        }
    }

    private fun configureIccTrack(xml: XmlSerializer, iccData: ApiIccData?) {
        iccData?.let {
            addTrack(xml, TRACK_NUMBER_TWO, it.iccTrack2)
        }
    }

    private fun configureMagStripeTrack(xml: XmlSerializer, magStripeData: ApiMagStripeData?) {
        magStripeData?.let {
            addTrack(xml, TRACK_NUMBER_ONE, it.magTrack1)
            addTrack(xml, TRACK_NUMBER_TWO, it.magTrack2)
            addTrack(xml, TRACK_NUMBER_THREE, it.magTrack3)
        }
    }

    /**
     * Blank tracks are skipped. For example, stripe data with only magTrack2 set yields a single
     * TrckData whose TrckNb is 2.
     */
    private fun addTrack(xml: XmlSerializer, trackNumber: String, trackData: String) {
        if (trackData.isBlank()) return
        openAndCloseTag(xml, TAG) {
            trckNbTag.serialize(xml, trackNumber)
            trckValTag.serialize(xml, trackData)
        }
    }

}
