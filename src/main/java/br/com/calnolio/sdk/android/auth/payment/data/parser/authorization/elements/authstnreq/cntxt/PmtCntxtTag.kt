/*
 * Writes PmtCntxt from an ApiRequest, passing the card entry mode, fallback flag and transaction
 * channel to their own child tag writers.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

class PmtCntxtTag(
    internal val cardDataNtryMdTag: CardDataNtryMdTag = CardDataNtryMdTag(),
    internal val fllbckIndTag: FllbckIndTag = FllbckIndTag(),
    internal val txChanlTag: TxChanlTag = TxChanlTag()
) : AbstractTag<ApiRequest>() {

    companion object {
        private const val TAG = "PmtCntxt"
    }

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.run {
            openAndCloseTag(TAG) {
                // Safe calls turn a null request, card or transaction into null values rather than
                // an exception.
                val card = data?.card
                val transaction = data?.transaction

                val cardEntryMode = card?.entryMode

                cardDataNtryMdTag.serialize(xml, cardEntryMode?.value)
                fllbckIndTag.serialize(xml, transaction?.isFallbackEnabled)

                // Unlike the two calls above, the channel writer is skipped entirely when no
                // channel is set.
                transaction?.transactionChannel?.also {
                    txChanlTag.serialize(xml, it)
                }
            }
        }
    }
}
