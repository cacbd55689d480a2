/*
 * Serializes a key derivation identifier string as a DerivtnId child inside a KEKId element, by
 * passing a doSerialize call as the block to openAndCloseTag.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

class KEKIdTag : AbstractTag<String>() {
    override fun serialize(xml: XmlSerializer, data: String?) = openAndCloseTag(xml, TAG) {
        doSerialize(xml, CHILD_TAG, data)
    }

    companion object {
        private const val TAG = "KEKId"
        private const val CHILD_TAG = "DerivtnId"
    }
}
