/*
 * Writes the MrchntCtgyCd element from a string, but only when one is given.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

class MrchntCtgyCdTag : AbstractTag<String>(){

    companion object {
        private const val TAG = "MrchntCtgyCd"
    }

    /**
     * A null code writes nothing at all, not even an empty element.
     */
    override fun serialize(xml: XmlSerializer, data: String?) {
        data?.let { doSerialize(xml, TAG, it) }
    }
}
