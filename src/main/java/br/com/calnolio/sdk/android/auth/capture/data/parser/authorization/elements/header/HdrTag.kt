/*
 * Writes the Hdr header element, which takes no input data. It nests MsgFctn with the fixed value
 * CMPV, followed by PrtcolVrsn.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.header

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.MsgFctnTag
import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.PrtcolVrsnTag
import org.xmlpull.v1.XmlSerializer

class HdrTag(
    private val msgFctnTag: MsgFctnTag = MsgFctnTag(),
    private val prtcolVrsnTag: PrtcolVrsnTag = PrtcolVrsnTag()
) : AbstractTag<Void>() {

    companion object {
        private const val TAG = "Hdr"
        private const val MESSAGE_FUNCTION = "CMPV"
    }

    override fun serialize(xml: XmlSerializer, data: Void?) {
        openAndCloseTag(xml, TAG) {
            msgFctnTag.serialize(xml, MESSAGE_FUNCTION)
            // No value is passed here because PrtcolVrsnTag ignores its data and writes its own
            // fixed version.
            prtcolVrsnTag.serialize(xml)
        }
    }
}
