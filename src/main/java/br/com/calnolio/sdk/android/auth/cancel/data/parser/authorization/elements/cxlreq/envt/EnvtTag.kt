/*
 * Writes the Envt element by splitting the cancellation data into its device and merchant parts
 * and handing each part to its own writer.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq.envt

import br.com.calnolio.sdk.android.auth.cancel.data.parser.InternalCancellation
import br.com.calnolio.sdk.android.auth.cancel.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

internal class EnvtTag(
    private val mrchntTag: MrchntTag = MrchntTag(),
    private val poiTag: POITag = POITag(),
) : AbstractTag<InternalCancellation>() {

    override fun serialize(xml: XmlSerializer, data: InternalCancellation?) {
        xml.openAndCloseTag(TAG) {
            // POI is written before Mrchnt whatever the constructor order; with null data both
            // children still run and receive null.
            poiTag.serialize(xml, data?.deviceInfo)
            mrchntTag.serialize(xml, data?.merchantInfo)
        }
    }

    companion object {
        private const val TAG = "Envt"
    }
}
