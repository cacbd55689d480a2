/*
 * Writes an Hdr element with a MsgFctn child holding the fixed function CCAQ, then a PrtcolVrsn
 * child. It takes no data, so callers pass null, and both child writers can be swapped through the
 * constructor.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.header

import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.MsgFctnTag
import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.PrtcolVrsnTag
import org.xmlpull.v1.XmlSerializer

class HdrTag(
    private val msgFctnTag: MsgFctnTag = MsgFctnTag(),
    private val prtcolVrsnTag: PrtcolVrsnTag = PrtcolVrsnTag()
) : AbstractTag<Void?>() {

    override fun serialize(xml: XmlSerializer, data: Void?) {
        openAndCloseTag(xml, TAG) {
            msgFctnTag.serialize(xml, MESSAGE_FUNCTION)
            // No value is given because PrtcolVrsnTag ignores its data and writes its own fixed
            // version.
            prtcolVrsnTag.serialize(xml)
        }
    }

    companion object {
        private const val TAG = "Hdr"
        private const val MESSAGE_FUNCTION = "CCAQ"
    }
}
