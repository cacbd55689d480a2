/*
 * Writes the AccptrCxlReq element of a cancellation request, placing the header before the
 * cancellation body inside it. Both child writers are injectable through the constructor with
 * defaults. The cancellation data is handed only to the body writer, and the header is written
 * without it.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements

import br.com.calnolio.sdk.android.auth.cancel.data.parser.InternalCancellation
import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.CxlReqTag
import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.header.HdrTag
import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

internal class AccptrCxlReqTag(
    private val hdrTag: HdrTag = HdrTag(),
    private val cxlReqTag: CxlReqTag = CxlReqTag()
) : AbstractTag<InternalCancellation>() {

    override fun serialize(xml: XmlSerializer, data: InternalCancellation?) {
        xml.openAndCloseTag(TAG) {
            hdrTag.serialize(xml)
            cxlReqTag.serialize(xml, data)
        }
    }

    companion object {
        private const val TAG = "AccptrCxlReq"
    }
}
