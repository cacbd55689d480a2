/*
 * Writes the Tx element of an authorization request from an ApiRequest. Each child element comes
 * from its own injectable tag object, called in a fixed order that sets the order of the children
 * in the output. A null request still opens the element and passes null to each child.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx.txdtls.TxDtlsTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

internal class TxTag(
    private val txCaptrTag: TxCaptrTag = TxCaptrTag(),
    private val txIdTag: TxIdTag = TxIdTag(),
    private val initrTxIdTag: InitrTxIdTag = InitrTxIdTag(),
    private val saleRefIdTag: SaleRefIdTag = SaleRefIdTag(),
    private val txDtlsTag: TxDtlsTag = TxDtlsTag(),
    private val mrchntCtgyCdTag: MrchntCtgyCdTag = MrchntCtgyCdTag()
) : AbstractTag<ApiRequest>() {

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.openAndCloseTag(TAG) {
            val transaction = data?.transaction
            val sponsoredMerchantInfo = data?.sponsoredMerchantInfo

            txCaptrTag.serialize(xml, transaction?.isToCapture)
            txIdTag.serialize(xml)
            mrchntCtgyCdTag.serialize(xml, sponsoredMerchantInfo?.merchantCategoryCode)
            initrTxIdTag.serialize(xml, transaction?.initiatorId)
            // The sale reference child is written only when orderId is present and not blank, so
            // an orderId of "  " leaves the element out instead of writing it empty.
            transaction?.orderId?.let {
                if (it.isNotBlank()) {
                    saleRefIdTag.serialize(xml, it)
                }
            }
            txDtlsTag.serialize(xml, data)
        }
    }

    companion object {
        private const val TAG = "Tx"
    }
}
