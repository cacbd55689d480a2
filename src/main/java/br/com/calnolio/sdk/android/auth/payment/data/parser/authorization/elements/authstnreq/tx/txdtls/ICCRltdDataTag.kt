/*
 * Writes the ICCRltdData element from the card's EMV data, but only for ICC or PICC entry modes.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx.txdtls

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiEntryModeEnum
import org.xmlpull.v1.XmlSerializer

internal class ICCRltdDataTag : AbstractTag<ApiRequest>() {

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        val entryMode = data?.card?.entryMode
        // Any other entry mode, including a null request, card or entry mode, leaves the element
        // out instead of writing it empty.
        if (entryMode == ApiEntryModeEnum.ICC || entryMode == ApiEntryModeEnum.PICC) {
            doSerialize(xml, TAG, data?.card?.iccData?.emvData)
        }
    }

    companion object {
        private const val TAG = "ICCRltdData"
    }

}
