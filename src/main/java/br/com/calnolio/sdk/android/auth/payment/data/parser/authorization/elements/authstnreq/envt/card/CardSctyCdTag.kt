/*
 * Writes the card security code as a CardSctyCd element wrapping a CSCVal value, only for the MAG
 * and PICC_MAG entry modes.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.card

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiCard
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiEntryModeEnum
import org.xmlpull.v1.XmlSerializer

class CardSctyCdTag : AbstractTag<ApiCard>() {

    override fun serialize(xml: XmlSerializer, data: ApiCard?) {
        // A null card gives a null entry mode, which falls into the empty else branch, as does
        // every mode other than MAG and PICC_MAG.
        when(data?.entryMode) {
            ApiEntryModeEnum.MAG, ApiEntryModeEnum.PICC_MAG -> serializeIfIsNotNull(xml, data)
            else -> {}
        }
    }

    private fun serializeIfIsNotNull(xml: XmlSerializer, data: ApiCard) {
        val securityCode = data.magStripeData?.securityCode

        // A missing magStripeData or a blank code writes nothing at all, not even an empty
        // CardSctyCd wrapper.
        if (securityCode.isNullOrBlank()) return

        xml.openAndCloseTag(TAG) { doSerialize(xml, CHILD_TAG, securityCode) }
    }

    companion object {

        private const val TAG = "CardSctyCd"
        private const val CHILD_TAG = "CSCVal"
    }
}
