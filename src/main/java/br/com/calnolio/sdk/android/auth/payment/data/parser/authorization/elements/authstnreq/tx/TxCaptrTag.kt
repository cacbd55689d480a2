/*
 * Writes the TxCaptr flag as text, and always writes it, even for null input.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

class TxCaptrTag : AbstractTag<Boolean>(){
    companion object {
        private const val TAG = "TxCaptr"
    }

    override fun serialize(xml: XmlSerializer, data: Boolean?) {
        doSerialize(xml, TAG, isToCapture(data))
    }

    /**
     * Null counts as capture: null gives "true", false gives "false" and true gives "true".
     */
    private fun isToCapture(isToCapture: Boolean?): String {
        return isToCapture?.toString() ?: "true"
    }
}
