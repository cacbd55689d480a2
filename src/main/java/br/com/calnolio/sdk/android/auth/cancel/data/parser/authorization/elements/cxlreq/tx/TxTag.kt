/*
 * Builds the Tx element of a cancellation request from an InternalCancellation by handing each
 * child element to its own tag object in a fixed order: TxCaptr, TxId, OrgnlTx and TxDtls. Inside
 * OrgnlTx only one transaction key is written, and shouldUseItk decides which one. When data is
 * null, every child still gets its serialize call, with null values passed down.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.tx

import br.com.calnolio.sdk.android.auth.cancel.data.parser.InternalCancellation
import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.tx.txdtls.TxDtlsTag
import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiCancellationReason

import org.xmlpull.v1.XmlSerializer

internal class TxTag(
    internal val txCaptrTag: TxCaptrTag = TxCaptrTag(),
    internal val txIdTag: TxIdTag = TxIdTag(),
    internal val initrTxIdTag: InitrTxIdTag = InitrTxIdTag(),
    internal val rcptTxIdTag: RcptTxIdTag = RcptTxIdTag(),
    internal val txDtlsTag: TxDtlsTag = TxDtlsTag()
) : AbstractTag<InternalCancellation?>() {

    override fun serialize(xml: XmlSerializer, data: InternalCancellation?) {
        xml.openAndCloseTag(TAG) {
            val transactionInfo = data?.transactionInfo

            txCaptrTag.serialize(xml, transactionInfo?.isCapture)
            txIdTag.serialize(xml, transactionInfo?.transactionDateTime)
            xml.openAndCloseTag(ORIGINAL_TRANSACTION_TAG) {
                // With null data, shouldUseItk returns true, so InitrTxId is written with a null
                // key.
                if (shouldUseItk(data)) {
                    initrTxIdTag.serialize(xml, transactionInfo?.initiatorTransactionKey)
                } else {
                    rcptTxIdTag.serialize(xml, transactionInfo?.transactionKey)
                }
            }
            // TxDtls receives the whole cancellation, not only transactionInfo.
            txDtlsTag.serialize(xml, data)
        }
    }

    /**
     * The initiator transaction key is used unless a transaction key is present
     * and the cancellation was requested by the customer.
     */
    internal fun shouldUseItk(data: InternalCancellation?): Boolean {
        val isTransactionKeyNullOrEmpty = data?.transactionInfo?.transactionKey.isNullOrEmpty()
        // For example, a key "abc" with CUSTOMER_CANCELLATION gives false, so RcptTxId is written.
        // The same key with any other reason gives true, and so does a null or empty key.
        return isTransactionKeyNullOrEmpty || data?.cancellationReason != ApiCancellationReason.CUSTOMER_CANCELLATION
    }

    companion object {
        private const val TAG = "Tx"
        private const val ORIGINAL_TRANSACTION_TAG = "OrgnlTx"
    }
}
