/*
 * Writes the TxCaptr element, turning the optional capture flag into text before handing it to
 * doSerialize.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.tx

import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.AbstractTag

import org.xmlpull.v1.XmlSerializer

class TxCaptrTag : AbstractTag<Boolean?>() {

    override fun serialize(xml: XmlSerializer, data: Boolean?) {
        doSerialize(xml, TAG, isToCapture(data))
    }

    /**
     * A null flag becomes "true"; a non-null flag is written through Boolean.toString as "true" or
     * "false".
     */
    private fun isToCapture(
        isToCapture: Boolean?
    ) = isToCapture?.toString() ?: "true"

    companion object {
        private const val TAG = "TxCaptr"
    }

}
