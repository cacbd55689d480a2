/*
 * Writes an Evt element reporting a result: an Rslt child with the fixed value SUCC, then an
 * ActnId element. With the default ActnIdTag, that element names the DWNL action and its data set.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.RsltTag

import org.xmlpull.v1.XmlSerializer

class EvtTag(
    private val rsltTag: RsltTag = RsltTag(),
    private val actnIdTag: ActnIdTag = ActnIdTag()
) : AbstractTag<Void>() {

    companion object {
        private const val TAG_RSLT_VALUE = "SUCC"
    }

    override val tag: String = "Evt"

    /**
     * The data argument is ignored.
     */
    override fun serialize(xml: XmlSerializer, data: Void?) {
        xml.openAndCloseTag(tag) {
            rsltTag.serialize(xml, TAG_RSLT_VALUE)
            actnIdTag.serialize(xml)
        }
    }
}
