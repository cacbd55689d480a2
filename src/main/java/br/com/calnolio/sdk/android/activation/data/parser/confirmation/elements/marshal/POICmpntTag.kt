/*
 * Writes the POI component element of a confirmation request: a fixed type value, then an Id group
 * that holds a fixed item number and the pin pad's manufacturer, model and serial number. Each
 * child writer comes in through the constructor with a default instance, so it can be replaced.
 * When data is null, null values are passed down to the child writers, and what they emit then is
 * up to them.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.IdTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.ItmNbTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.PrvdrIdTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.SrlNbTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.TpTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.request.Confirmation

import org.xmlpull.v1.XmlSerializer

internal class POICmpntTag(
    private val itmNbTag: ItmNbTag = ItmNbTag(),
    private val tpTag: TpTag = TpTag(),
    private val prvdrIdTag: PrvdrIdTag = PrvdrIdTag(),
    private val idTag: IdTag = IdTag(),
    private val srlNbTag: SrlNbTag = SrlNbTag()
) : AbstractTag<Confirmation>() {

    override val tag: String = "POICmpnt"

    /**
     * The order of the calls sets the order of elements in the output: type first, then Id with
     * item number, provider id, id and serial number.
     */
    override fun serialize(xml: XmlSerializer, data: Confirmation?) {
        openAndCloseTag(xml, tag) {
            tpTag.serialize(xml, TAG_TP_VALUE)
            openAndCloseTag(xml, TAG_ID) {
                itmNbTag.serialize(xml, TAG_ITMNB_VALUE)
                // The manufacturer goes into the provider id element and the model into the id
                // element.
                prvdrIdTag.serialize(xml, data?.pinPadInfo?.manufacturer)
                idTag.serialize(xml, data?.pinPadInfo?.model)
                srlNbTag.serialize(xml, data?.pinPadInfo?.serialNumber)
            }
        }
    }

    companion object {
        /**
         * The item number is always the constant "1", so one component entry is written per
         * request.
         */
        private const val TAG_ITMNB_VALUE = "1"
        private const val TAG_TP_VALUE = "TERM"
        private const val TAG_ID = "Id"
    }
}
