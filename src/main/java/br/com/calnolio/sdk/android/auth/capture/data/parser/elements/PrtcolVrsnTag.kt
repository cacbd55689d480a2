/*
 * Writes the PrtcolVrsn element, always holding the fixed VERSION text whatever value the caller
 * passes.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.elements

import org.xmlpull.v1.XmlSerializer

/**
 * Message body element written as "PrtcolVrsn"
 */
class PrtcolVrsnTag : BasicTag() {

    companion object {
        private const val VERSION = "2.0"
    }

    override val tag: String = "PrtcolVrsn"

    override fun serialize(xml: XmlSerializer, data: String?) {
        super.serialize(xml, VERSION)
    }
}
