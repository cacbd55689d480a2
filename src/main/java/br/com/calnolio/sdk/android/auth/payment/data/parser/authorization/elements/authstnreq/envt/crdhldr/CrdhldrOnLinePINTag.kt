/*
 * Writes the CrdhldrOnLinePIN element, holding the PIN format and then the encrypted PIN block,
 * only when the card's authentication mode is online PIN.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiAuthenticationModeEnum
import org.xmlpull.v1.XmlSerializer

class CrdhldrOnLinePINTag(
    private val pinFrmtTag: PINFrmtTag = PINFrmtTag(),
    private val ncrptdPINBlckTag: NcrptdPINBlckTag = NcrptdPINBlckTag()
) : AbstractTag<ApiRequest>() {

    companion object {
        private const val TAG: String = "CrdhldrOnLinePIN"
    }

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        // Any other mode, or a null request or card, writes nothing. Passing this check also
        // smart-casts data to non-null for the block below.
        if (data?.card?.authenticationMode != ApiAuthenticationModeEnum.ONLINE_PIN) return
        openAndCloseTag(xml, TAG) {
            // The PIN format is written before the encrypted block.
            pinFrmtTag.serialize(xml)
            ncrptdPINBlckTag.serialize(xml, data.encryptionData)
        }
    }
}
