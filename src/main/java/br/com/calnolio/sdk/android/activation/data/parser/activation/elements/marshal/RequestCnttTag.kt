/*
 * Writes the Cntt element. It passes the same Activation to POICmpntTag, then adds the fixed
 * DataSetReqrd block. As a result, both POICmpnt entries always come before DataSetReqrd inside
 * Cntt.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation
import org.xmlpull.v1.XmlSerializer

internal class RequestCnttTag(
    private val poiCmpntTag: POICmpntTag = POICmpntTag(),
    private val dataSetReqrdTag: DataSetReqrdTag = DataSetReqrdTag(),
) : AbstractTag<Activation>() {
    override val tag: String = TAG_CNTT
    override fun serialize(xml: XmlSerializer, data: Activation?) {
        xml.openAndCloseTag(tag) {
            poiCmpntTag.serialize(xml, data)
            // This is called without data because DataSetReqrd's content is constant.
            dataSetReqrdTag.serialize(xml)
        }
    }
    companion object {
        private const val TAG_CNTT = "Cntt"
    }
}
