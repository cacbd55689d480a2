/*
 * Writes a PrtcolVrsn element that always contains 2.0, whatever data the caller passes.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.elements

import org.xmlpull.v1.XmlSerializer

class PrtcolVrsnTag: BasicTag() {

    override fun serialize(xml: XmlSerializer, data: String?) {
        super.serialize(xml, VERSION)
    }

    override val tag: String = "PrtcolVrsn"

    companion object {
        private const val VERSION = "2.0"
    }
}
