/*
 * Builds the TxDtls element of a capture request from its transaction info. Inside one start and
 * end tag it nests Ccy, then TtlAmt, then ICCRltdData when present, in that order.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx.txdtls

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import org.xmlpull.v1.XmlSerializer

class TxDtlsTag(
    private val ccyTag: CcyTag = CcyTag(),
    private val ttlAmtTag: TtlAmtTag = TtlAmtTag(),
    private val iccRltdDataTag: ICCRltdDataTag = ICCRltdDataTag()
) : AbstractTag<ApiCaptureRequest>() {

    companion object {
        private const val TAG = "TxDtls"
    }

    override fun serialize(xml: XmlSerializer, data: ApiCaptureRequest?) {
        openAndCloseTag(xml, TAG) {
            val transactionData = data?.transactionInfo
            ccyTag.serialize(xml, transactionData?.currency)
            ttlAmtTag.serialize(xml, transactionData?.amount)
            // Ccy and TtlAmt are always written, empty when data or transaction info is null.
            // ICCRltdData is left out entirely when there is no ICC data.
            transactionData?.iccRelatedDataCapture?.let {
                iccRltdDataTag.serialize(xml, it)
            }
        }
    }
}
