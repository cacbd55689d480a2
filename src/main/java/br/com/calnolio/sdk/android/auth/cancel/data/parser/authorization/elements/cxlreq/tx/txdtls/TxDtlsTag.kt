/*
 * Writes a TxDtls element whose children always come in a fixed order: Ccy and TtlAmt from the
 * cancellation's transaction info, then Rsn from its cancellation reason code.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.tx.txdtls

import br.com.calnolio.sdk.android.auth.cancel.data.parser.InternalCancellation
import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

internal class TxDtlsTag(
    private val ccyTag: CcyTag = CcyTag(),
    private val ttlAmtTag: TtlAmtTag = TtlAmtTag(),
    private val rsnTag: RsnTag = RsnTag()
) : AbstractTag<InternalCancellation>() {

    override fun serialize(xml: XmlSerializer, data: InternalCancellation?) {
        openAndCloseTag(xml, TAG) {
            // With null data or null transaction info, Ccy and TtlAmt are still written, with
            // empty text.
            ccyTag.serialize(xml, data?.transactionInfo?.currency)
            ttlAmtTag.serialize(xml, data?.transactionInfo?.amount)
            rsnTag.serialize(xml, data?.cancellationReason?.code.toString())
        }
    }

    companion object {
        private const val TAG = "TxDtls"
    }
}
