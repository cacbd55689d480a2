/*
 * Writes FllbckInd with the text true only when the flag is true.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

class FllbckIndTag : AbstractTag<Boolean>() {

    companion object {
        private const val TAG = "FllbckInd"
    }

    override fun serialize(xml: XmlSerializer, data: Boolean?) {
        xml.run {
            // Null and false both produce no element, so false is never written out.
            data?.let {
                if (data) doSerialize(this, TAG, "true")
            }
        }
    }
}
