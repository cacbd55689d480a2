/*
 * Writes the RcrngTx element with an instalment type and a payment count, both taken from an
 * ApiInstalment. Both children rest on the same total, so a null instalment or a null total gives
 * a count of 0 and type NONE.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx.txdtls

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.transaction.ApiInstalment
import org.xmlpull.v1.XmlSerializer

internal class RcrngTxTag(
    private val instlmtTpTag: InstlmtTpTag = InstlmtTpTag(),
    private val ttlNbOfPmtsTag: TtlNbOfPmtsTag = TtlNbOfPmtsTag()
) : AbstractTag<ApiInstalment>() {

    override fun serialize(xml: XmlSerializer, data: ApiInstalment?) {
        xml.openAndCloseTag(TAG) {
            instlmtTpTag.serialize(xml, getInstalmentType(data))
            // The count is written as its decimal string, so a missing total is written as "0".
            ttlNbOfPmtsTag.serialize(xml, getTotalInstalment(data).toString())
        }
    }

    private fun getInstalmentType(instalment: ApiInstalment?): String {
        if (getTotalInstalment(instalment) == NO_INSTALLMENTS) {
            return INSTALMENT_TYPE_NONE
        }

        // A nonzero total picks ISSR when hasInterest() is true and MCHT otherwise; for example, a
        // total of 3 without interest gives MCHT with count "3".
        return when (instalment?.hasInterest() == true) {
            true -> INSTALMENT_TYPE_ISSUER
            else -> INSTALMENT_TYPE_MERCHANT
        }
    }

    private fun getTotalInstalment(instalment: ApiInstalment?): Int {
        return instalment?.total ?: NO_INSTALLMENTS
    }

    companion object {
        private const val TAG = "RcrngTx"
        private const val INSTALMENT_TYPE_ISSUER: String = "ISSR"
        private const val INSTALMENT_TYPE_MERCHANT: String = "MCHT"
        private const val INSTALMENT_TYPE_NONE: String = "NONE"
        private const val NO_INSTALLMENTS: Int = 0
    }
}
