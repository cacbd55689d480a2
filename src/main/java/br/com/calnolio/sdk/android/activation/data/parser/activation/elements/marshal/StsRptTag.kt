/*
 * Writes the StsRpt element of an activation request in a fixed order: first the header, then an
 * inner element holding the POI identifier and the request data set, then the security trailer.
 * Only the data set writer receives the Activation; the header, POI identifier and trailer are
 * written without it.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.hdr.HdrTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.poiid.POIIdTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.sctytrlr.SctyTrlrTag
import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation

import org.xmlpull.v1.XmlSerializer

/**
 * Each child writer defaults to a new instance but can be supplied by the caller.
 */
internal class StsRptTag(
    private val hdrTag: HdrTag = HdrTag(),
    private val poiIdTag: POIIdTag = POIIdTag(),
    private val dataSetTag: RequestDataSetTag = RequestDataSetTag(),
    private val sctyTrlrTag: SctyTrlrTag = SctyTrlrTag()
) : AbstractTag<Activation>() {

    override val tag: String = "StsRpt"

    override fun serialize(xml: XmlSerializer, data: Activation?) {
        xml.openAndCloseTag(tag) {
            hdrTag.serialize(xml)
            xml.openAndCloseTag(tag) {
                poiIdTag.serialize(xml)
                dataSetTag.serialize(xml, data)
            }
            sctyTrlrTag.serialize(xml)
        }
    }
}
