/*
 * Serializes an encrypted data string as a NcrptdData child inside a NcrptdCntt element, in the
 * same pattern as KEKIdTag but with different tag names.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

class NcrptdCnttTag : AbstractTag<String>() {
    override fun serialize(xml: XmlSerializer, data: String?) = openAndCloseTag(xml, TAG) {
        // The string is passed to doSerialize unchanged.
        doSerialize(xml, CHILD_TAG, data)
    }

    companion object  {
        private const val TAG = "NcrptdCntt"
        private const val CHILD_TAG = "NcrptdData"
    }
}
