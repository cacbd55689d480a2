/*
 * Builds the Cntt element of a confirmation. The Confirmation passed in reaches only the POICmpnt
 * child. DataSetReqrd and Evt are written from their own fixed values. The order of the three
 * calls fixes the order of the children.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.request.Confirmation

import org.xmlpull.v1.XmlSerializer

internal class CnttTag(
    private val poiCmpntTag: POICmpntTag = POICmpntTag(),
    private val dataSetReqrdTag: DataSetReqrdTag = DataSetReqrdTag(),
    private val evtTag: EvtTag = EvtTag()
) : AbstractTag<Confirmation>() {

    override val tag = "Cntt"

    override fun serialize(xml: XmlSerializer, data: Confirmation?) {
        xml.openAndCloseTag(tag) {
            // data may be null here and is passed on unchanged.
            poiCmpntTag.serialize(xml, data)
            dataSetReqrdTag.serialize(xml)
            evtTag.serialize(xml)
        }
    }

}
