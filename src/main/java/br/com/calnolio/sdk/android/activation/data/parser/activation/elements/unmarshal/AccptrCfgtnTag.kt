/*
 * Reads an AccptrCfgtn element into a Merchant by walking its children until the element ends and
 * dispatching on each tag name. The POI identifier is read and discarded, the data set is given
 * the Merchant being built, and any other child is skipped. With no data set child, the default
 * Merchant is returned.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.poiid.POIIdTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Merchant

import org.xmlpull.v1.XmlPullParser

internal class AccptrCfgtnTag(
    private val poiIdTag: POIIdTag = POIIdTag(),
    private val responseDataSetTag: ResponseDataSetTag = ResponseDataSetTag()
) : AbstractTag<Merchant>() {

    override val tag: String = "AccptrCfgtn"

    override fun deserialize(xml: XmlPullParser): Merchant {
        val merchant = Merchant()

        xml.readAndPassTag(tag) {
            while (!xml.hasEnded()) {
                when (xml.name) {
                    poiIdTag.tag -> poiIdTag.deserialize(xml, null)
                    // The return value is ignored, so whatever this tag reads reaches the result
                    // only through the merchant argument.
                    responseDataSetTag.tag -> responseDataSetTag.deserialize(xml, merchant)
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }

        return merchant
    }
}
