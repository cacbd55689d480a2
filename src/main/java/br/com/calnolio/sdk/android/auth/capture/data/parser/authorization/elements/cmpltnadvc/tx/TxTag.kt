/*
 * Writes the Tx element of a capture request: a freshly generated TxId, then an OrgnlTx block that
 * points back to the original transaction by its key, then the transaction details. Children
 * appear in the order the serialize calls run.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx

import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx.txdtls.TxDtlsTag
import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import org.xmlpull.v1.XmlSerializer

internal class TxTag(
    private val txIdTag: TxIdTag = TxIdTag(),
    private val rcptTxIdTag: RcptTxIdTag = RcptTxIdTag(),
    private val txDtlsTag: TxDtlsTag = TxDtlsTag()
) : AbstractTag<ApiCaptureRequest>() {
    override fun serialize(xml: XmlSerializer, data: ApiCaptureRequest?) {
        xml.openAndCloseTag(TAG) {
            // A null request or missing transactionInfo passes null down, leaving RcptTxId without
            // the key, while TxDtlsTag still receives the raw, possibly null, request.
            val transactionInfo = data?.transactionInfo
            // TxId needs no input, so each call writes a new time and reference.
            txIdTag.serialize(xml, null)
            xml.openAndCloseTag(ORIGINAL_TRANSACTION_TAG) {
                rcptTxIdTag.serialize(xml, transactionInfo?.transactionKey)
            }
            txDtlsTag.serialize(xml, data)
        }
    }


    companion object {
        private const val TAG: String = "Tx"
        private const val ORIGINAL_TRANSACTION_TAG: String = "OrgnlTx"
    }
}
