/*
 * Reads through an "Id" element, handing its type, version and name children to TpTag, VrsnTag and
 * NmTag, and any other child to a SkippingTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.NmTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.TpTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.VrsnTag
import org.xmlpull.v1.XmlPullParser

internal class ResponseIdTag(
    private val tpTag: TpTag = TpTag(),
    private val vrsnTag: VrsnTag = VrsnTag(),
    private val nmTag: NmTag = NmTag()
): AbstractTag<Void>() {
    override val tag: String = "Id"

    /**
     * Every child value is discarded and the result is always null, matching the Void type
     * parameter. ResponseDataSetTag uses this tag only to move the parser past the element.
     */
    override fun deserialize(xml: XmlPullParser): Void? {
        readAndPassTag(xml, tag) {
            while (!hasEnded(xml)) {
                when (xml.name) {
                    tpTag.tag -> tpTag.deserialize(xml)
                    vrsnTag.tag -> vrsnTag.deserialize(xml)
                    nmTag.tag -> nmTag.deserialize(xml)
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }
        return null
    }
}
