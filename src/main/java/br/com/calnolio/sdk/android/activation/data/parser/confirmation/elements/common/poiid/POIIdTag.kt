/*
 * Writes the POIId element from a Confirmation. Inside it come Id, taken from the confirmation's
 * merchantId, then Tp and Issr with constant text. The three child tags are constructor parameters
 * with defaults.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.poiid

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.IdTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.TpTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.request.Confirmation
import org.xmlpull.v1.XmlSerializer

internal class POIIdTag(
    private val idTag: IdTag = IdTag(),
    private val tpTag: TpTag = TpTag(),
    private val issrTag: IssrTag = IssrTag()
) : AbstractTag<Confirmation>() {
    companion object {
        private const val TAG_TP_VALUE = "OPOI"
        private const val TAG_ISSR_VALUE = "TMGT"
    }
    override val tag =  "POIId"
    override fun serialize(
        xml: XmlSerializer,
        data: Confirmation?
    ) {
        xml.openAndCloseTag(tag) {
            // With a null Confirmation this passes null on to IdTag, and Tp and Issr are still
            // written after it.
            idTag.serialize(xml, data?.merchantId)
            tpTag.serialize(xml,TAG_TP_VALUE)
            issrTag.serialize(xml,TAG_ISSR_VALUE)
        }
    }

}
