/*
 * Writes the RegdIdr element from a string. A null value writes nothing, and an empty string is
 * still handed to doSerialize.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt.salecntxt.spnsrdmrchnt

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

class RegdIdrTag : AbstractTag<String>() {

    override fun serialize(xml: XmlSerializer, data: String?) {
        data?.let {
            doSerialize(xml, TAG, it)
        }
    }

    companion object {
        private const val TAG = "RegdIdr"
    }
}
