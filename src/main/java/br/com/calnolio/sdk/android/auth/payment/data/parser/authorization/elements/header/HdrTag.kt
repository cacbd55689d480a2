/*
 * Writes the Hdr element of an authorization request with three children in fixed order: the
 * message function AUTQ, the protocol version, then the initiating party built from the app info.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.header

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.MsgFctnTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.PrtcolVrsnTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiAppInfo
import org.xmlpull.v1.XmlSerializer

class HdrTag(
        private val msgFctnTag: MsgFctnTag = MsgFctnTag(),
        private val prtcolVrsnTag: PrtcolVrsnTag = PrtcolVrsnTag(),
        private val initgPtyTag: InitgPtyTag = InitgPtyTag()
) : AbstractTag<ApiAppInfo>() {

    override fun serialize(xml: XmlSerializer, data: ApiAppInfo?) {
        openAndCloseTag(xml, TAG) {
            msgFctnTag.serialize(xml, MESSAGE_FUNCTION)
            // The protocol version tag ignores its data argument, so nothing is passed here.
            prtcolVrsnTag.serialize(xml)
            // data may be null here; it reaches only this child, which then writes empty ShrtNm
            // and Id elements.
            initgPtyTag.serialize(xml, data)
        }

    }

    companion object {
        private const val MESSAGE_FUNCTION = "AUTQ"
        private const val TAG = "Hdr"
    }

}
