/*
 * Writes the Ccy element with one fixed constant value; the Void data argument is ignored, so
 * callers such as TxDtlsTag pass nothing.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx.txdtls

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

internal class CcyTag : AbstractTag<Void>() {
    override fun serialize(xml: XmlSerializer, data: Void?) {
        doSerialize(xml, TAG, VALUE)
    }

    companion object {
        private const val TAG = "Ccy"
        private const val VALUE = "0986"
    }
}
