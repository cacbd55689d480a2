package br.com.calnolio.sdk.android.auth.cancel.data.parser.elements

import org.xmlpull.v1.XmlSerializer

/**
 * Writes PrtcolVrsn with text "2.0" whatever the caller passes.
 */
class PrtcolVrsnTag : BasicTag() {
    override val tag = "PrtcolVrsn"

    // Always writes the fixed protocol version; the given data is ignored
    override fun serialize(xml: XmlSerializer, data: String?) = super.serialize(xml, VERSION)

    companion object {
        private const val VERSION = "2.0"
    }
}
