/*
 * Writes a CnttTp element with a fixed value that never depends on input.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

class CnttTpTag : AbstractTag<Nothing>() {

    companion object {
        private const val TAG = "CnttTp"
        private const val DEFAULT_VALUE = "ECRP"
    }

    /**
     * data is typed Nothing?, so callers can only pass null, and it is ignored.
     */
    override fun serialize(xml: XmlSerializer, data: Nothing?) {
        doSerialize(xml, TAG, DEFAULT_VALUE)
    }

}
