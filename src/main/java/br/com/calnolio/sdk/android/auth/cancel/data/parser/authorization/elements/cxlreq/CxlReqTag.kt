/*
 * Writes the CxlReq element by forwarding the full cancellation data first to the environment
 * writer and then to the transaction writer. As a result, the environment block always precedes
 * the transaction block in the output.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq

import br.com.calnolio.sdk.android.auth.cancel.data.parser.InternalCancellation
import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.envt.EnvtTag
import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.tx.TxTag
import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

internal class CxlReqTag(
    private val envtTag: EnvtTag = EnvtTag(),
    private val txTag: TxTag = TxTag()
) : AbstractTag<InternalCancellation>() {

    override fun serialize(xml: XmlSerializer, data: InternalCancellation?) {
        xml.openAndCloseTag(TAG) {
            // Null data is not checked here; each child receives it as is and decides what to
            // emit.
            envtTag.serialize(xml, data)
            txTag.serialize(xml, data)
        }
    }

    companion object {
        private const val TAG = "CxlReq"
    }
}
