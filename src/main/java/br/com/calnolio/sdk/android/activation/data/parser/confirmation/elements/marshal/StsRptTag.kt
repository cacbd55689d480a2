/*
 * Writes the status report element of a confirmation: a header, then an inner element of the same
 * name holding the POI identification and data set built from the confirmation, then a security
 * trailer. The header and trailer writers receive no confirmation data; only the inner pair does.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.hdr.HdrTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.poiid.POIIdTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.sctytrlr.SctyTrlrTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.request.Confirmation

import org.xmlpull.v1.XmlSerializer

internal class StsRptTag(
    private val hdrTag: HdrTag = HdrTag(),
    private val poiIdTag: POIIdTag = POIIdTag(),
    private val dataSetTag: DataSetTag = DataSetTag(),
    private val sctyTrlrTag: SctyTrlrTag = SctyTrlrTag()
) : AbstractTag<Confirmation>() {

    override val tag: String = "StsRpt"

    /**
     * The header, body and trailer are written in that order, and that order is the order of
     * elements in the output.
     */
    override fun serialize(xml: XmlSerializer, data: Confirmation?) {
        openAndCloseTag(xml, tag) {
            hdrTag.serialize(xml)
            // The report body sits in a nested element of the same name
            openAndCloseTag(xml, tag) {
                poiIdTag.serialize(xml, data)
                dataSetTag.serialize(xml, data)
            }
            // The trailer is written after the inner element closes, as the last child of the
            // outer element.
            sctyTrlrTag.serialize(xml)
        }
    }
}
