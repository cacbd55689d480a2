/*
 * Walks a "DataSet" element, passing the caller's Merchant to the "Cntt" child so that
 * ResponseCnttTag fills it. The "Id" child is read only to move past it, and any other child goes
 * to a SkippingTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Merchant
import org.xmlpull.v1.XmlPullParser

internal class ResponseDataSetTag(
    private val idTag: ResponseIdTag = ResponseIdTag(),
    private val cnttTag: ResponseCnttTag = ResponseCnttTag()
) : AbstractTag<Merchant>() {
    override val tag: String = "DataSet"

    override fun deserialize(xml: XmlPullParser, data: Merchant?) {
        readAndPassTag(xml, tag) {
            while (!hasEnded(xml)) {
                when(xml.name) {
                    // The Id child's return value is ignored, since ResponseIdTag yields null in
                    // every case.
                    idTag.tag -> idTag.deserialize(xml)
                    cnttTag.tag -> cnttTag.deserialize(xml, data)
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }
    }
}
