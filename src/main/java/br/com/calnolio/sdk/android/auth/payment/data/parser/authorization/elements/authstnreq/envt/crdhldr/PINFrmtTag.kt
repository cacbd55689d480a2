/*
 * Writes a PINFrmt element whose value is always the constant PIN_FORMAT.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

class PINFrmtTag : AbstractTag<Void>() {
    /**
     * The Void data argument is ignored, so callers can pass null.
     */
    override fun serialize(xml: XmlSerializer, data: Void?) = doSerialize(xml, TAG, PIN_FORMAT)

    companion object {
        private const val TAG = "PINFrmt"
        private const val PIN_FORMAT = "ISO0"
    }
}
