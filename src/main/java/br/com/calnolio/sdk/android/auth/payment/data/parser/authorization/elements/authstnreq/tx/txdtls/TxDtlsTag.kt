/*
 * Writes the TxDtls element by calling its child tags in a fixed order: Ccy, TtlAmt, AcctTp,
 * ICCRltdData and RcrngTx. The child tags are constructor parameters with defaults. ICCRltdDataTag
 * gets the whole request because it reads card data, while the others get single transaction
 * fields.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx.txdtls

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

internal class TxDtlsTag(
    private val ccyTag: CcyTag = CcyTag(),
    private val ttlAmtTag: TtlAmtTag = TtlAmtTag(),
    private val acctTpTag: AcctTpTag = AcctTpTag(),
    private val iccRltdDataTag: ICCRltdDataTag = ICCRltdDataTag(),
    private val rcrngTxTag: RcrngTxTag = RcrngTxTag()
) : AbstractTag<ApiRequest>() {

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.openAndCloseTag(TAG) {
            val transaction = data?.transaction

            ccyTag.serialize(xml)
            ttlAmtTag.serialize(xml, transaction?.amount)
            // AcctTp gets the value field of the transaction type, not the type itself.
            acctTpTag.serialize(xml, transaction?.transactionType?.value)
            iccRltdDataTag.serialize(xml, data)
            rcrngTxTag.serialize(xml, transaction?.installment)
        }
    }

    companion object {
        private const val TAG = "TxDtls"
    }
}
